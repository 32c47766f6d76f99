/*
 * Part of the stand-in for the app's backend (see StubServer): files the app uploaded, kept in
 * memory and served back at /files/{id}.
 */
package stubs.server;

import com.google.gson.JsonObject;

final class Uploads {
    private Uploads() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        // Open: image loaders and the video player fetch these without the app's token.
        server.open("GET", "/files/{id}", req -> {
            JsonObject upload = store.get("uploads", req.param("id"));
            byte[] data = store.blobs.get(Store.str(upload, "id"));
            if (data == null) throw new StubServer.HttpError(404, "no content");
            return StubServer.Reply.bytes(data, Store.str(upload, "mime_type"));
        });
    }

    /** Stores an uploaded part for the signed-in user; returns its row. */
    static JsonObject store(StubServer server, Store store, String userId, Multipart.Part part, String context) {
        JsonObject upload = new JsonObject();
        upload.add("user_id", store.get("users", userId).get("id"));
        upload.addProperty("file_name", part.fileName);
        upload.addProperty("mime_type", part.contentType);
        upload.addProperty("size", part.data.length);
        upload.addProperty("context", context);
        store.insert("uploads", upload);
        upload.addProperty("url", server.url() + "files/" + Store.str(upload, "id"));
        store.blobs.put(Store.str(upload, "id"), part.data);
        return upload;
    }

    /** How an upload is shown inside other answers. */
    static JsonObject view(JsonObject upload) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"id", "file_name", "url", "mime_type", "size", "description"}) out.add(f, upload.get(f));
        return out;
    }
}
