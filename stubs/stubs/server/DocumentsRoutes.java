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
        server.route("GET", "/api/v1/documents/search", req -> {
            String schoolId = Store.str(store.get("users", req.userId), "school_id");
            String query = req.query.get("query");
            if (query == null || query.trim().isEmpty()) throw new HttpError(422, "a query is needed");
            String needle = query.trim().toLowerCase(java.util.Locale.ROOT);
            JsonArray inodes = new JsonArray();
            for (JsonObject folder : store.where("folders", "school_id", schoolId)) {
                if (!Store.str(folder, "name").toLowerCase(java.util.Locale.ROOT).contains(needle)) continue;
                JsonObject hit = folderView(store, folder);
                hit.addProperty("type", "folder");
                inodes.add(hit);
            }
            for (JsonObject doc : store.all("documents")) {
                JsonObject folder = store.find("folders", Store.str(doc, "folder_id"));
                if (folder == null || !Store.has(folder, "school_id", schoolId)) continue;
                if (!Store.str(doc, "name").toLowerCase(java.util.Locale.ROOT).contains(needle)) continue;
                JsonObject hit = new JsonObject();
                hit.add("id", doc.get("id"));
                hit.add("name", doc.get("name"));
                hit.addProperty("type", "file");
                hit.add("extension", doc.get("extension"));
                hit.add("mimeType", doc.get("mime_type"));
                hit.addProperty("size", content(store, doc).length);
                hit.addProperty("url", server.url() + "files/documents/" + Store.str(doc, "id"));
                inodes.add(hit);
            }
            JsonObject out = new JsonObject();
            out.add("inodes", inodes);
            return out;
        });
        server.route("GET", "/api/v1/documents/{id}", req -> detail(server, store, own(store, req)));
        server.route("PATCH", "/api/v1/documents/{id}", req -> {
            JsonObject item = own(store, req);
            String name = req.field("name");
            if (name == null || name.trim().isEmpty()) throw new HttpError(422, "a name is needed");
            item.addProperty("name", name.trim());
            if (!isFolder(store, item)) {
                int dot = name.lastIndexOf('.');
                if (dot > 0) item.addProperty("extension", name.substring(dot + 1));
            }
            item.addProperty("updated_at", java.time.Instant.now().toString());
            return detail(server, store, item);
        });
        server.route("DELETE", "/api/v1/documents/{id}", req -> {
            JsonObject item = own(store, req);
            if (isFolder(store, item)) {
                if (!store.where("folders", "parent_id", Store.str(item, "id")).isEmpty()
                        || !store.where("documents", "folder_id", Store.str(item, "id")).isEmpty()) {
                    throw new HttpError(409, "the folder is not empty");
                }
                store.remove("folders", Store.str(item, "id"));
            } else {
                store.remove("documents", Store.str(item, "id"));
                store.blobs.remove(blobKey(item));
            }
            return Reply.json(204, null);
        });
        server.route("POST", "/api/v1/documents/folders/{folderId}/files", req -> {
            String schoolId = Store.str(store.get("users", req.userId), "school_id");
            JsonObject folder = store.get("folders", req.param("folderId"));
            if (!Store.has(folder, "school_id", schoolId)) throw new HttpError(404, "folders " + req.param("folderId") + " not found");
            Multipart.Part part = req.files.get("file");
            if (part == null) throw new HttpError(422, "a file is needed");
            JsonObject doc = new JsonObject();
            doc.addProperty("id", Math.max(store.nextId("documents"), store.nextId("folders")));
            doc.add("folder_id", folder.get("id"));
            String name = part.fileName == null || part.fileName.isEmpty() ? "file" : part.fileName;
            doc.addProperty("name", name);
            int dot = name.lastIndexOf('.');
            doc.addProperty("extension", dot > 0 ? name.substring(dot + 1) : "");
            doc.addProperty("mime_type", part.contentType == null ? "application/octet-stream" : part.contentType);
            doc.addProperty("owner_id", Long.parseLong(req.userId));
            doc.addProperty("updated_at", java.time.Instant.now().toString());
            store.insert("documents", doc);
            store.blobs.put(blobKey(doc), part.data);
            JsonObject out = new JsonObject();
            out.add("id", doc.get("id"));
            out.add("name", doc.get("name"));
            out.add("extension", doc.get("extension"));
            out.add("mimeType", doc.get("mime_type"));
            out.addProperty("size", part.data.length);
            out.addProperty("url", server.url() + "files/documents/" + Store.str(doc, "id"));
            return out;
        });
        // Open, like /files/{id}: viewers fetch it without the app's token.
        server.open("GET", "/files/documents/{id}", req -> {
            JsonObject doc = store.get("documents", req.param("id"));
            return Reply.bytes(content(store, doc), Store.str(doc, "mime_type"));
        });
    }

    /** The file or folder {id} of the caller's school (a file first: files and folders share the ids the server gives). */
    private static JsonObject own(Store store, StubServer.Request req) {
        String schoolId = Store.str(store.get("users", req.userId), "school_id");
        JsonObject doc = store.find("documents", req.param("id"));
        if (doc != null) {
            JsonObject folder = store.find("folders", Store.str(doc, "folder_id"));
            if (folder != null && Store.has(folder, "school_id", schoolId)) return doc;
        }
        JsonObject folder = store.find("folders", req.param("id"));
        if (folder != null && Store.has(folder, "school_id", schoolId)) return folder;
        throw new HttpError(404, "documents " + req.param("id") + " not found");
    }

    private static boolean isFolder(Store store, JsonObject item) {
        return !item.has("folder_id");
    }

    /** A file's or folder's details: its owner, type, size and the time it last changed. */
    private static JsonObject detail(StubServer server, Store store, JsonObject item) {
        boolean folder = isFolder(store, item);
        JsonObject out = new JsonObject();
        out.add("id", item.get("id"));
        out.add("name", item.get("name"));
        out.addProperty("mimeType", folder ? "folder" : Store.str(item, "mime_type"));
        out.add("updatedAt", item.get("updated_at"));
        out.add("description", item.get("groups"));
        if (!folder) {
            out.add("fileName", item.get("name"));
            out.addProperty("fileUrl", server.url() + "files/documents/" + Store.str(item, "id"));
            int size = content(store, item).length;
            out.addProperty("fileSize", size < 1024 ? size + " B" : (size / 1024) + " KB");
            out.addProperty("isDownloadable", true);
        }
        JsonObject owner = new JsonObject();
        JsonObject user = item.has("owner_id") ? store.find("users", Store.str(item, "owner_id")) : null;
        if (user != null) {
            owner.add("id", user.get("id"));
            owner.add("name", user.get("name"));
            owner.add("email", user.get("email"));
        }
        out.add("owner", owner);
        return out;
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
