/*
 * Part of the stand-in for the app's backend (see StubServer): the files posted with a class's
 * stream items. A post names its files by "attachment_ids" (rows of the
 * "uploads" table); the stream lists them as uploads are shown inside other answers (id, file_name,
 * url, mime_type, size) and /files/{id} serves them like any upload. Seeded uploads come without
 * content: the upload store makes a placeholder for each when the server starts, a plain picture
 * (PNG) for an image, a one-page PDF that shows the file's name for a PDF, else the name as text.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class StreamFilesRoutes {
    private StreamFilesRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        for (JsonObject upload : store.all("uploads")) {
            String id = Store.str(upload, "id");
            if (store.blobs.containsKey(id)) continue;
            byte[] data = placeholder(Store.str(upload, "file_name"), Store.str(upload, "mime_type"));
            store.blobs.put(id, data);
            upload.addProperty("size", data.length);
            upload.addProperty("url", server.url() + "files/" + id);
        }
        // Seeded submissions and their history name their files by id: they list them as uploads are shown.
        for (JsonObject submission : store.all("submissions")) if (submission.has("content")) withUrls(store, submission.getAsJsonObject("content"));
        for (JsonObject entry : store.all("submission_history")) withUrls(store, entry);
    }

    private static void withUrls(Store store, JsonObject owner) {
        JsonArray files = new JsonArray();
        for (JsonElement file : owner.getAsJsonArray("attachments")) files.add(Uploads.view(store.get("uploads", Store.str(file.getAsJsonObject(), "id"))));
        owner.add("attachments", files);
    }

    /** The files of a stream post. */
    static JsonArray attachments(Store store, JsonObject post) {
        JsonArray out = new JsonArray();
        for (String id : Store.strings(post, "attachment_ids")) out.add(Uploads.view(store.get("uploads", id)));
        return out;
    }

    private static byte[] placeholder(String name, String mime) {
        String label = name == null ? "file" : name;
        if ("image/png".equals(mime)) return png(160, 120, label.hashCode() * 0x9E3779B9); // names alike, colours apart
        if ("application/pdf".equals(mime)) return pdf(label);
        return label.getBytes(StandardCharsets.UTF_8);
    }

    /** A PNG of one colour (taken from [seed]). */
    static byte[] png(int width, int height, int seed) {
        byte r = (byte) (64 + (seed & 0x7f)), g = (byte) (64 + ((seed >> 8) & 0x7f)), b = (byte) (64 + ((seed >> 16) & 0x7f));
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) zipped.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0}; // 8 bits, RGB
        putInt(header, 0, width);
        putInt(header, 4, height);
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.writeBytes(sum);
    }

    private static void putInt(byte[] a, int at, int v) {
        a[at] = (byte) (v >>> 24);
        a[at + 1] = (byte) (v >>> 16);
        a[at + 2] = (byte) (v >>> 8);
        a[at + 3] = (byte) v;
    }

    /** A one-page PDF that shows [text]. */
    static byte[] pdf(String text) {
        String shown = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 18 Tf 72 720 Td (" + shown + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
            .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
