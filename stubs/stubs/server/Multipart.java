/*
 * Part of the stand-in for the app's backend (see StubServer): reads multipart/form-data bodies
 * (file uploads) into text fields and file parts.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    /** One file part of an upload. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final JsonObject fields = new JsonObject();
    final Map<String, Part> files = new LinkedHashMap<>();

    /**
     * Only quoted name and filename values are read here, while multipart/form-data also lets a
     * Content-Disposition parameter be an unquoted token; a part whose name is unquoted matches
     * nothing, so it is dropped, and one with an unquoted filename is stored as a text field.
     */
    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Null when the body is not multipart. */
    static Multipart parse(String contentType, byte[] raw) {
        int at = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/") || at < 0) return null;
        String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Multipart out = new Multipart();
        int start = indexOf(raw, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < raw.length && raw[partStart] == '-' && raw[partStart + 1] == '-') break;
            int next = indexOf(raw, delimiter, partStart);
            if (next < 0) break;
            out.addPart(Arrays.copyOfRange(raw, partStart, next));
            start = next;
        }
        return out;
    }

    private void addPart(byte[] part) {
        int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (headerEnd < 0) return;
        String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
        int dataEnd = part.length;
        if (dataEnd >= 2 && part[dataEnd - 2] == '\r' && part[dataEnd - 1] == '\n') dataEnd -= 2;
        byte[] data = Arrays.copyOfRange(part, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
        Matcher name = NAME.matcher(headers);
        if (!name.find()) return;
        Matcher fileName = FILE_NAME.matcher(headers);
        if (fileName.find()) {
            String type = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            files.put(name.group(1), new Part(fileName.group(1), type, data));
        } else {
            fields.addProperty(name.group(1), new String(data, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
