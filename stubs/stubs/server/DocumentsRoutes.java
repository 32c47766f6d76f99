/*
 * Part of the stand-in for the app's backend (see StubServer): the school's documents:
 * folders with their subfolders and files, new folders, and the files' contents.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import stubs.server.StubServer.HttpError;
import stubs.server.StubServer.Reply;

final class DocumentsRoutes {
    private DocumentsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("GET", "/api/v1/documents/directory", req -> {
            String schoolId = Store.str(store.get("users", req.userId), "school_id");
            String folderId = req.query.get("folderId");
            JsonObject folder = folderId == null || folderId.isEmpty() ? root(store, schoolId) : store.get("folders", folderId);
            if (!Store.has(folder, "school_id", schoolId)) throw new HttpError(404, "folders " + folderId + " not found");
            JsonObject out = new JsonObject();
            out.add("id", folder.get("id"));
            out.add("name", folder.get("name"));
            out.add("parentId", folder.get("parent_id"));
            JsonArray folders = new JsonArray();
            for (JsonObject sub : store.where("folders", "parent_id", Store.str(folder, "id"))) folders.add(folderView(store, sub));
            out.add("folders", folders);
            JsonArray documents = new JsonArray();
            for (JsonObject doc : store.where("documents", "folder_id", Store.str(folder, "id"))) {
                JsonObject d = new JsonObject();
                d.add("id", doc.get("id"));
                d.add("name", doc.get("name"));
                d.add("extension", doc.get("extension"));
                d.add("mimeType", doc.get("mime_type"));
                d.addProperty("size", content(store, doc).length);
                d.addProperty("url", server.url() + "files/documents/" + Store.str(doc, "id"));
                documents.add(d);
            }
            out.add("documents", documents);
            return out;
        });
        server.route("POST", "/api/v1/documents/folders", req -> {
            String schoolId = Store.str(store.get("users", req.userId), "school_id");
            String parentId = req.field("parentId");
            JsonObject parent = parentId == null || parentId.isEmpty() ? root(store, schoolId) : store.get("folders", parentId);
            String name = req.field("name");
            if (name == null || name.trim().isEmpty()) throw new HttpError(422, "a folder needs a name");
            for (JsonObject sibling : store.where("folders", "parent_id", Store.str(parent, "id"))) {
                if (name.trim().equalsIgnoreCase(Store.str(sibling, "name"))) throw new HttpError(409, "a folder of that name exists");
            }
            JsonObject folder = new JsonObject();
            folder.add("school_id", parent.get("school_id"));
            folder.addProperty("name", name.trim());
            folder.add("parent_id", parent.get("id"));
            store.insert("folders", folder);
            return folderView(store, folder);
        });
        // Open, like /files/{id}: viewers fetch it without the app's token.
        server.open("GET", "/files/documents/{id}", req -> {
            JsonObject doc = store.get("documents", req.param("id"));
            return Reply.bytes(content(store, doc), Store.str(doc, "mime_type"));
        });
    }

    private static JsonObject root(Store store, String schoolId) {
        for (JsonObject f : store.where("folders", "school_id", schoolId)) {
            if (!f.has("parent_id") || f.get("parent_id").isJsonNull()) return f;
        }
        throw new HttpError(404, "the school has no documents");
    }

    private static JsonObject folderView(Store store, JsonObject folder) {
        String id = Store.str(folder, "id");
        JsonObject out = new JsonObject();
        out.add("id", folder.get("id"));
        out.add("name", folder.get("name"));
        out.addProperty("itemsCount", store.where("folders", "parent_id", id).size() + store.where("documents", "folder_id", id).size());
        return out;
    }

    /** The document's bytes: those the server made for it at start (DocumentVideosRoutes), else its text in the seed. */
    static byte[] content(Store store, JsonObject doc) {
        byte[] made = store.blobs.get(blobKey(doc));
        if (made != null) return made;
        String text = Store.str(doc, "content");
        return (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
    }

    /** The key of a document's bytes among the store's blobs (apart from the uploads' ids). */
    static String blobKey(JsonObject doc) {
        return "documents/" + Store.str(doc, "id");
    }
}
