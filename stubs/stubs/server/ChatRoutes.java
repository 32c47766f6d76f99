/*
 * Part of the stand-in for the app's backend (see StubServer): chat threads and their messages:
 * find or open a thread between
 * users of a school, send a message into it.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import stubs.server.StubServer.HttpError;
import stubs.server.StubServer.Request;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("POST", "/api/v1/schools/{schoolId}/threads/find", req -> {
            JsonObject thread = findThread(store, req.param("schoolId"), members(store, req));
            if (thread == null) throw new HttpError(404, "no thread between these users");
            return idOnly(thread);
        });
        server.route("POST", "/api/v1/schools/{schoolId}/threads", req -> {
            store.get("schools", req.param("schoolId"));
            List<String> members = members(store, req);
            JsonObject thread = findThread(store, req.param("schoolId"), members);
            if (thread == null) thread = openThread(store, req.param("schoolId"), null, req.userId, members);
            return idOnly(thread);
        });
        server.route("POST", "/api/v1/threads/{threadId}/messages", req -> {
            JsonObject thread = memberThread(store, req);
            String body = req.field("body");
            if (body == null || body.trim().isEmpty()) throw new HttpError(422, "empty message");
            JsonObject message = send(store, thread, req.userId, body);
            message.add("resource", req.value("resource"));
            message.add("notify", req.value("notify"));
            return message;
        });
    }

    /** The signed-in user and the recipients, as sorted ids. */
    static List<String> members(Store store, Request req) {
        TreeSet<String> ids = new TreeSet<>();
        ids.add(req.userId);
        JsonElement recipients = req.body.get("recipient_ids");
        if (recipients != null && recipients.isJsonArray()) {
            for (JsonElement r : recipients.getAsJsonArray()) ids.add(store.get("users", r.getAsString()).get("id").getAsString());
        }
        if (ids.size() < 2) throw new HttpError(422, "a thread needs a recipient");
        return new ArrayList<>(ids);
    }

    static JsonObject findThread(Store store, String schoolId, List<String> members) {
        for (JsonObject thread : store.where("threads", "school_id", schoolId)) {
            List<String> ids = new ArrayList<>(new TreeSet<>(Store.strings(thread, "member_ids")));
            if (ids.equals(members)) return thread;
        }
        return null;
    }

    static JsonObject openThread(Store store, String schoolId, String classId, String creatorId, List<String> members) {
        JsonObject thread = new JsonObject();
        thread.add("school_id", store.get("schools", schoolId).get("id"));
        if (classId != null) thread.add("class_id", store.get("classes", classId).get("id"));
        thread.add("created_by", store.get("users", creatorId).get("id"));
        JsonArray ids = new JsonArray();
        for (String m : members) ids.add(store.get("users", m).get("id"));
        thread.add("member_ids", ids);
        JsonArray readBy = new JsonArray();
        readBy.add(store.get("users", creatorId).get("id"));
        thread.add("read_by", readBy);
        thread.addProperty("created_at", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        return store.insert("threads", thread);
    }

    /** The thread in the path, if the signed-in user is one of its members; else 404. */
    static JsonObject memberThread(Store store, Request req) {
        JsonObject thread = store.get("threads", req.param("threadId"));
        if (!Store.has(thread, "member_ids", req.userId)) throw new HttpError(404, "threads " + req.param("threadId") + " not found");
        return thread;
    }

    /** Adds a message to the thread; the other members have it unread. */
    static JsonObject send(Store store, JsonObject thread, String senderId, String body) {
        JsonObject message = new JsonObject();
        message.add("thread_id", thread.get("id"));
        message.add("sender_id", store.get("users", senderId).get("id"));
        message.addProperty("body", body);
        message.addProperty("created_at", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        store.insert("messages", message);
        JsonArray readBy = new JsonArray();
        readBy.add(store.get("users", senderId).get("id"));
        thread.add("read_by", readBy);
        thread.add("last_message_id", message.get("id"));
        thread.add("updated_at", message.get("created_at"));
        return message;
    }

    private static JsonObject idOnly(JsonObject thread) {
        JsonObject out = new JsonObject();
        out.add("id", thread.get("id"));
        return out;
    }
}
