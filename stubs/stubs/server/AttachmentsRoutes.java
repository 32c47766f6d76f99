/*
 * Part of the stand-in for the app's backend (see StubServer): the attachments service of the
 * attachment picker. A file is created for a section (its name and MIME type), which answers with
 * an upload address; the app then PUTs the file's bytes there and the upload is stored (served at
 * /files/{id}); listed per section; attached to a section's item; deleted by
 * DELETE /api/v1/{context}/attachments/{id} (AssignmentsRoutes).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubs.server.StubServer.HttpError;
import stubs.server.StubServer.Reply;

final class AttachmentsRoutes {
    /** The largest file the service takes (the app checks the same bound before it uploads). */
    static final long MAX_BYTES = 200_000_000L;

    private AttachmentsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("POST", "/api/v1/{section}/attachments", req -> {
            String name = req.require("name");
            JsonObject upload = new JsonObject();
            upload.add("user_id", store.get("users", req.userId).get("id"));
            upload.addProperty("file_name", name);
            String mime = req.field("mime_type");
            upload.addProperty("mime_type", mime != null ? mime : "application/octet-stream");
            if (req.field("description") != null) upload.addProperty("description", req.field("description"));
            upload.addProperty("context", req.param("section"));
            upload.addProperty("uploaded", false);
            store.insert("uploads", upload);
            String id = Store.str(upload, "id");
            upload.addProperty("url", server.url() + "files/" + id);
            return created(server, upload);
        });
        server.route("PUT", "/api/v1/uploads/{id}", req -> {
            JsonObject upload = store.get("uploads", req.param("id"));
            if (!Store.has(upload, "user_id", req.userId)) throw new HttpError(403, "not your upload");
            byte[] data = req.raw != null ? req.raw : new byte[0];
            if (data.length > MAX_BYTES) throw new HttpError(413, "file too large");
            store.blobs.put(Store.str(upload, "id"), data);
            upload.addProperty("size", data.length);
            upload.addProperty("uploaded", true);
            System.out.println("[stub] stored upload " + Store.str(upload, "id") + " " + Store.str(upload, "file_name")
                + " (" + data.length + " bytes, " + Store.str(upload, "mime_type") + ")");
            return Reply.json(200, new JsonObject());
        });
        server.route("GET", "/api/v1/{section}/attachments", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject upload : store.where("uploads", u -> Store.has(u, "user_id", req.userId)
                && Store.has(u, "context", req.param("section")))) {
                out.add(Uploads.view(upload));
            }
            return out;
        });
        server.route("POST", "/api/v1/{section}/attachments/attach", req -> {
            String ids = req.query.getOrDefault("attachment_ids", "");
            for (String id : ids.replace("[", "").replace("]", "").split(",")) {
                if (id.isBlank()) continue;
                JsonObject upload = store.get("uploads", id.trim());
                if (!Store.has(upload, "user_id", req.userId)) throw new HttpError(403, "not your upload");
                upload.addProperty("attached_to", req.param("section"));
            }
            return Reply.json(200, new JsonObject());
        });
    }

    /** The create call's answer: the new id, where to PUT the bytes and where it will be served. */
    private static JsonObject created(StubServer server, JsonObject upload) {
        JsonObject out = new JsonObject();
        String id = Store.str(upload, "id");
        out.addProperty("id", id);
        out.addProperty("presigned_url", server.url() + "api/v1/uploads/" + id);
        out.addProperty("public_url", server.url() + "files/" + id);
        out.add("file_name", upload.get("file_name"));
        out.add("mime_type", upload.get("mime_type"));
        out.addProperty("isFlagged", false);
        return out;
    }
}
