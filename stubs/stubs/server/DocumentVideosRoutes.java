/*
 * Part of the stand-in for the app's backend (see StubServer): the content of seeded videos among
 * the school's documents. A seeded document of a video type without "content" gets a short clip
 * when the server starts: a two-second Motion-JPEG AVI (10 frames a second, each frame a JPEG
 * written by ImageIO: a coloured picture with a white bar that moves across), which
 * /files/documents/{id} serves (see DocumentsRoutes.content).
 */
package stubs.server;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class DocumentVideosRoutes {
    private static final int WIDTH = 160, HEIGHT = 120, FPS = 10, FRAMES = 20;

    private DocumentVideosRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        for (JsonObject doc : store.all("documents")) {
            String mime = Store.str(doc, "mime_type");
            if (doc.has("content") || mime == null || !mime.startsWith("video/")) continue;
            store.blobs.put(DocumentsRoutes.blobKey(doc), avi(Store.str(doc, "name")));
        }
    }

    /** A Motion-JPEG AVI of [FRAMES] frames at [FPS] frames a second; its colour is taken from [name]. */
    static byte[] avi(String name) {
        int seed = name == null ? 0 : name.hashCode();
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < FRAMES; i++) frames.add(jpeg(seed, i));
        int largest = frames.stream().mapToInt(f -> f.length).max().orElse(0);

        Riff avih = new Riff();
        avih.int32(1_000_000 / FPS).int32(largest * FPS).int32(0).int32(0x10) // frame time, rate, padding, has index
            .int32(FRAMES).int32(0).int32(1).int32(largest).int32(WIDTH).int32(HEIGHT)
            .int32(0).int32(0).int32(0).int32(0);
        Riff strh = new Riff();
        strh.fourcc("vids").fourcc("MJPG").int32(0).int32(0).int32(0) // flags, priority + language, initial frames
            .int32(1).int32(FPS).int32(0).int32(FRAMES).int32(largest).int32(-1).int32(0) // scale, rate, start, length
            .int16(0).int16(0).int16(WIDTH).int16(HEIGHT);
        Riff strf = new Riff(); // BITMAPINFOHEADER
        strf.int32(40).int32(WIDTH).int32(HEIGHT).int16(1).int16(24).fourcc("MJPG").int32(WIDTH * HEIGHT * 3)
            .int32(0).int32(0).int32(0).int32(0);
        Riff strl = new Riff().fourcc("strl").chunk("strh", strh).chunk("strf", strf);
        Riff hdrl = new Riff().fourcc("hdrl").chunk("avih", avih).chunk("LIST", strl);

        Riff movi = new Riff().fourcc("movi");
        Riff idx1 = new Riff();
        for (byte[] frame : frames) {
            idx1.fourcc("00dc").int32(0x10).int32(movi.size()).int32(frame.length); // key frame, offset from "movi"
            movi.chunk("00dc", frame);
        }
        Riff avi = new Riff().fourcc("AVI ").chunk("LIST", hdrl).chunk("LIST", movi).chunk("idx1", idx1);
        return new Riff().chunk("RIFF", avi).bytes();
    }

    /** Frame [index]: a plain colour with a white bar at a place that moves on with each frame. */
    private static byte[] jpeg(int seed, int index) {
        int colour = ((64 + (seed & 0x7f)) << 16) | ((64 + ((seed >> 8) & 0x7f)) << 8) | (64 + ((seed >> 16) & 0x7f));
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        int barWidth = WIDTH / 8, barX = index * (WIDTH - barWidth) / (FRAMES - 1);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) image.setRGB(x, y, x >= barX && x < barX + barWidth ? 0xffffff : colour);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, "jpg", out)) throw new IllegalStateException("no JPEG writer");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** RIFF data: little-endian numbers, four-character codes and chunks (padded to an even length). */
    private static final class Riff {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Riff int32(int v) {
            out.write(v);
            out.write(v >>> 8);
            out.write(v >>> 16);
            out.write(v >>> 24);
            return this;
        }

        Riff int16(int v) {
            out.write(v);
            out.write(v >>> 8);
            return this;
        }

        Riff fourcc(String code) {
            out.writeBytes(code.getBytes(StandardCharsets.US_ASCII));
            return this;
        }

        Riff chunk(String id, Riff body) {
            return chunk(id, body.bytes());
        }

        Riff chunk(String id, byte[] data) {
            fourcc(id).int32(data.length);
            out.writeBytes(data);
            if (data.length % 2 != 0) out.write(0);
            return this;
        }

        int size() {
            return out.size();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
