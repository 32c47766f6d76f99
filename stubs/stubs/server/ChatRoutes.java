/*
 * Part of the stand-in for the app's backend (see StubServer): chat threads and their messages:
 * find or open a thread between users of a school, list a class's threads page by page (each with
 * its members, last message and the user's unread count), mark a thread read, list a thread's
 * messages newest first (20 a page, before a time), send a message (with uploaded files) into it,
 * flag a message, give a message's seeded translation, list a class's members to write to and start
 * a thread with some of them, and keep each member's thread settings
 * (notifications, translation, the dismissed translation offer).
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
        server.route("GET", "/api/v1/classes/{classId}/threads", req -> {
            AuthRoutes.visibleClass(store, req, req.param("classId"));
            List<JsonObject> threads = new ArrayList<>();
            for (JsonObject thread : store.where("threads", "class_id", req.param("classId"))) {
                if (Store.has(thread, "member_ids", req.userId)) threads.add(thread);
            }
            threads.sort((a, b) -> Store.str(b, "updated_at").compareTo(Store.str(a, "updated_at")));
            int from = parsePageToken(req.query.get("page_token"));
            int to = Math.min(threads.size(), from + PAGE_SIZE);
            JsonArray items = new JsonArray();
            for (JsonObject thread : threads.subList(Math.min(from, to), to)) items.add(listed(store, thread, req.userId));
            JsonObject page = new JsonObject();
            page.add("items", items);
            page.addProperty("status", 0);
            page.addProperty("next_page_token", to < threads.size() ? String.valueOf(to) : "");
            return page;
        });
        server.route("POST", "/api/v1/threads/{threadId}/read", req -> {
            JsonObject thread = memberThread(store, req);
            markRead(store, thread, req.userId);
            return listed(store, thread, req.userId);
        });
        server.route("POST", "/api/v1/threads/{threadId}/messages", req -> {
            JsonObject thread = memberThread(store, req);
            String body = req.field("body");
            JsonElement attachmentIds = req.body.get("attachment_ids");
            boolean withFiles = attachmentIds != null && attachmentIds.isJsonArray() && attachmentIds.getAsJsonArray().size() > 0;
            // A message is its text, its files or both.
            if ((body == null || body.trim().isEmpty()) && !withFiles) throw new HttpError(422, "empty message");
            if (withFiles) {
                // Files sent with a message are the sender's own uploads, their bytes stored.
                for (JsonElement id : attachmentIds.getAsJsonArray()) {
                    JsonObject upload = store.get("uploads", id.getAsString());
                    if (!Store.has(upload, "user_id", req.userId)) throw new HttpError(403, "not your upload");
                    if (!store.blobs.containsKey(id.getAsString())) throw new HttpError(422, "upload not finished");
                }
            }
            JsonObject message = send(store, thread, req.userId, body == null ? "" : body);
            message.add("resource", req.value("resource"));
            message.add("notify", req.value("notify"));
            message.add("delivery_id", req.value("delivery_id"));
            if (attachmentIds != null && attachmentIds.isJsonArray()) {
                message.add("attachment_ids", attachmentIds);
            }
            return shown(store, message);
        });
        server.route("GET", "/api/v1/threads/{threadId}/messages", req -> {
            JsonObject thread = memberThread(store, req);
            long before = req.query.containsKey("before") ? Long.parseLong(req.query.get("before")) : 0;
            List<String> excluded = java.util.Arrays.asList(req.query.getOrDefault("exclude_ids", "").split(","));
            List<JsonObject> messages = new ArrayList<>();
            for (JsonObject message : messagesOf(store, thread)) {
                long at = Instant.parse(Store.str(message, "created_at")).toEpochMilli();
                if ((before == 0 || at < before) && !excluded.contains(Store.str(message, "id"))) messages.add(message);
            }
            java.util.Collections.reverse(messages);
            JsonArray page = new JsonArray();
            for (JsonObject message : messages.subList(0, Math.min(PAGE_SIZE, messages.size()))) page.add(shown(store, message));
            JsonObject out = new JsonObject();
            out.add("messages", page);
            JsonArray participants = new JsonArray();
            for (String memberId : Store.strings(thread, "member_ids")) participants.add(participant(store.get("users", memberId)));
            out.add("participants", participants);
            out.addProperty("has_more", messages.size() > PAGE_SIZE);
            return out;
        });
        server.route("POST", "/api/v1/threads/{threadId}", req -> listed(store, memberThread(store, req), req.userId));
        server.route("GET", "/api/v1/classes/{classId}/recipients", req -> {
            String classId = req.param("classId");
            AuthRoutes.visibleClass(store, req, classId);
            JsonArray out = new JsonArray();
            for (JsonObject user : classMembers(store, classId)) {
                if (Store.has(user, "id", req.userId)) continue;
                JsonObject member = participant(user);
                member.addProperty("role", participantType(Store.str(member, "role")));
                out.add(member);
            }
            return out;
        });
        server.route("POST", "/api/v1/users/{userId}/threads", req -> {
            if (!req.userId.equals(req.param("userId"))) throw new HttpError(403, "not your account");
            TreeSet<String> ids = new TreeSet<>();
            ids.add(req.userId);
            JsonElement participants = req.body.get("value");
            if (participants != null && participants.isJsonArray()) {
                for (JsonElement p : participants.getAsJsonArray()) ids.add(store.get("users", Store.str(p.getAsJsonObject(), "id")).get("id").getAsString());
            }
            if (ids.size() < 2) throw new HttpError(422, "a thread needs a recipient");
            List<String> members = new ArrayList<>(ids);
            String classId = sharedClass(store, members);
            if (classId == null) throw new HttpError(422, "these users share no class");
            JsonObject thread = null;
            for (JsonObject candidate : store.where("threads", "class_id", classId)) {
                if (new ArrayList<>(new TreeSet<>(Store.strings(candidate, "member_ids"))).equals(members)) thread = candidate;
            }
            if (thread == null) thread = openThread(store, Store.str(store.get("classes", classId), "school_id"), classId, req.userId, members);
            return listed(store, thread, req.userId);
        });
        server.route("PATCH", "/api/v1/threads/{threadId}/participants/{userId}", req -> {
            JsonObject thread = memberThread(store, req);
            if (!req.userId.equals(req.param("userId"))) throw new HttpError(403, "not your membership");
            if (!thread.has("member_settings")) thread.add("member_settings", new JsonObject());
            JsonObject settings = thread.getAsJsonObject("member_settings");
            if (!settings.has(req.userId)) settings.add(req.userId, new JsonObject());
            for (String field : new String[]{"enabled_notifications", "translate_banner_dismissed"}) {
                if (req.body.has(field)) settings.getAsJsonObject(req.userId).add(field, req.body.get(field));
            }
            JsonObject out = participant(store.get("users", req.userId));
            for (String field : settings.getAsJsonObject(req.userId).keySet()) out.add(field, settings.getAsJsonObject(req.userId).get(field));
            return out;
        });
        server.route("PUT", "/api/v1/messages/{messageId}/flag", req -> {
            JsonObject message = store.get("messages", req.param("messageId"));
            JsonObject thread = store.get("threads", Store.str(message, "thread_id"));
            if (!Store.has(thread, "member_ids", req.userId)) throw new HttpError(404, "messages " + req.param("messageId") + " not found");
            if (!message.has("flagged_by")) message.add("flagged_by", new JsonArray());
            JsonArray flaggedBy = message.getAsJsonArray("flagged_by");
            flaggedBy.remove(new com.google.gson.JsonPrimitive(req.userId));
            if ("true".equals(req.query.get("flagged"))) flaggedBy.add(req.userId);
            return shown(store, message);
        });
        server.route("GET", "/api/v1/messages/{messageId}/translation", req -> {
            JsonObject message = store.get("messages", req.param("messageId"));
            JsonObject thread = store.get("threads", Store.str(message, "thread_id"));
            if (!Store.has(thread, "member_ids", req.userId)) throw new HttpError(404, "messages " + req.param("messageId") + " not found");
            String language = req.query.getOrDefault("language", "");
            JsonObject translations = message.has("translations") ? message.getAsJsonObject("translations") : new JsonObject();
            if (!translations.has(language)) throw new HttpError(404, "no " + language + " translation of this message");
            JsonObject out = new JsonObject();
            out.add("payload", translations.get(language));
            return out;
        });

        // A thread's info screens: the thread with its members, type, file count and the user's
        // translate setting; its members; the translate setting saved; the files sent in it.
        server.route("GET", "/api/v1/threads/{threadId}/info", req -> info(store, memberThread(store, req), req.userId));
        server.route("GET", "/api/v1/threads/{threadId}/participants", req -> {
            JsonObject thread = memberThread(store, req);
            JsonArray participants = new JsonArray();
            for (String memberId : Store.strings(thread, "member_ids")) participants.add(participant(store.get("users", memberId)));
            return participants;
        });
        server.route("PUT", "/api/v1/threads/{threadId}/translation", req -> {
            JsonObject thread = memberThread(store, req);
            JsonElement enabled = req.value("enabled");
            if (!enabled.isJsonPrimitive() || !enabled.getAsJsonPrimitive().isBoolean()) throw new HttpError(422, "enabled must be true or false");
            setTranslation(store, thread, req.userId, enabled.getAsBoolean());
            return info(store, thread, req.userId);
        });

        // Message options, reports and receipts: hide or restore a flagged message, delete one's own message,
        // report a message with a reason, and who a message was sent to and who has seen it.
        server.route("PUT", "/api/v1/messages/{messageId}/visibility", req -> {
            JsonObject message = memberMessage(store, req);
            boolean hide = "true".equals(req.field("hidden"));
            boolean flagged = message.has("flagged_by") && message.getAsJsonArray("flagged_by").size() > 0;
            boolean removed = message.has("removed") && message.get("removed").getAsBoolean();
            if (hide && (!flagged || removed)) throw new HttpError(409, "only a flagged message that is still shown can be hidden");
            if (!hide && !removed) throw new HttpError(409, "only a hidden message can be restored");
            message.addProperty("removed", hide);
            if (!hide) message.add("flagged_by", new JsonArray());
            return shown(store, message);
        });
        server.route("DELETE", "/api/v1/messages/{messageId}", req -> {
            JsonObject message = memberMessage(store, req);
            if (!Store.has(message, "sender_id", req.userId)) throw new HttpError(403, "only its sender can delete a message");
            store.remove("messages", Store.str(message, "id"));
            JsonObject out = new JsonObject();
            out.addProperty("id", Store.str(message, "id"));
            return out;
        });
        server.route("POST", "/api/v1/messages/{messageId}/reports", req -> {
            JsonObject message = memberMessage(store, req);
            String reasonType = req.field("reason_type");
            String reason = req.field("reason") == null ? "" : req.field("reason").trim();
            if (reasonType == null || !REPORT_REASONS.contains(reasonType)) throw new HttpError(422, "reason_type must be one of " + REPORT_REASONS);
            if (reason.length() < REPORT_MIN || reason.length() > REPORT_MAX) {
                throw new HttpError(422, "the reason must have " + REPORT_MIN + " to " + REPORT_MAX + " characters");
            }
            if (!message.has("reports")) message.add("reports", new JsonArray());
            for (JsonElement r : message.getAsJsonArray("reports")) {
                if (Store.has(r.getAsJsonObject(), "user_id", req.userId)) throw new HttpError(409, "you have reported this message already");
            }
            JsonObject report = new JsonObject();
            report.add("user_id", store.get("users", req.userId).get("id"));
            report.addProperty("reason_type", reasonType);
            report.addProperty("reason", reason);
            report.addProperty("created_at", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
            message.getAsJsonArray("reports").add(report);
            return report;
        });
        server.route("GET", "/api/v1/messages/{messageId}/receipts", req -> {
            JsonObject message = memberMessage(store, req);
            JsonObject thread = store.get("threads", Store.str(message, "thread_id"));
            JsonObject lastRead = thread.has("last_read") ? thread.getAsJsonObject("last_read") : new JsonObject();
            long id = message.get("id").getAsLong();
            JsonArray sentTo = new JsonArray();
            JsonArray seenBy = new JsonArray();
            for (String memberId : Store.strings(thread, "member_ids")) {
                if (Store.has(message, "sender_id", memberId)) continue;
                JsonObject member = participant(store.get("users", memberId));
                member.add("email", store.get("users", memberId).get("email"));
                // Receipts name each member's part in the thread as the chat service's participant types do.
                member.addProperty("role", participantType(Store.str(member, "role")));
                sentTo.add(member);
                if (lastRead.has(memberId) && lastRead.get(memberId).getAsLong() >= id) seenBy.add(member);
            }
            JsonObject out = new JsonObject();
            out.addProperty("message_id", Store.str(message, "id"));
            out.add("sent_to", sentTo);
            out.add("seen_by", seenBy);
            return out;
        });
    }

    /** The reasons a message can be reported for, and the length its reason must have. */
    static final List<String> REPORT_REASONS = java.util.Arrays.asList(
        "REASON_TYPE_ILLEGAL", "REASON_TYPE_INAPPROPRIATE", "REASON_TYPE_BULLYING", "REASON_TYPE_OTHER");
    static final int REPORT_MIN = 5;
    static final int REPORT_MAX = 5000;

    /** The message in the path, if the signed-in user is a member of its thread; else 404. */
    static JsonObject memberMessage(Store store, Request req) {
        JsonObject message = store.get("messages", req.param("messageId"));
        JsonObject thread = store.get("threads", Store.str(message, "thread_id"));
        if (!Store.has(thread, "member_ids", req.userId)) throw new HttpError(404, "messages " + req.param("messageId") + " not found");
        return message;
    }

    /**
     * A flagged message is under review (open, unresolved); one hidden after review is removed (closed, resolved,
     * hidden) until it is restored.
     */
    static void moderation(JsonObject message, JsonObject out) {
        boolean flagged = out.get("flagged").getAsBoolean();
        boolean removed = message.has("removed") && message.get("removed").getAsBoolean();
        out.addProperty("flag_status", removed ? "MESSAGE_FLAG_STATUS_CLOSED" : flagged ? "MESSAGE_FLAG_STATUS_OPEN" : "MESSAGE_FLAG_STATUS_UNSPECIFIED");
        out.addProperty("resolution_type", removed ? "RESOLUTION_TYPE_RESOLVED" : flagged ? "RESOLUTION_TYPE_UNRESOLVED" : "RESOLUTION_TYPE_UNSPECIFIED");
        out.addProperty("visibility", removed ? "VISIBILITY_HIDDEN" : "VISIBILITY_VISIBLE");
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

    /** Threads a listing page holds. */
    static final int PAGE_SIZE = 20;

    private static int parsePageToken(String token) {
        if (token == null || token.isEmpty()) return 0;
        try {
            return Math.max(0, Integer.parseInt(token));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad page_token");
        }
    }

    /** The messages of a thread, oldest first. */
    static List<JsonObject> messagesOf(Store store, JsonObject thread) {
        List<JsonObject> messages = new ArrayList<>(store.where("messages", "thread_id", Store.str(thread, "id")));
        messages.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        return messages;
    }

    /** The user has read the thread up to its last message. */
    static void markRead(Store store, JsonObject thread, String userId) {
        List<JsonObject> messages = messagesOf(store, thread);
        if (!thread.has("last_read")) thread.add("last_read", new JsonObject());
        if (!messages.isEmpty()) thread.getAsJsonObject("last_read").add(userId, messages.get(messages.size() - 1).get("id"));
        if (!Store.has(thread, "read_by", userId)) thread.getAsJsonArray("read_by").add(store.get("users", userId).get("id"));
    }

    /** Messages of others the user has not read yet. */
    static int unreadCount(Store store, JsonObject thread, String userId) {
        JsonObject lastRead = thread.has("last_read") ? thread.getAsJsonObject("last_read") : new JsonObject();
        long readUpTo = lastRead.has(userId) ? lastRead.get(userId).getAsLong() : 0;
        int n = 0;
        for (JsonObject message : messagesOf(store, thread)) {
            if (message.get("id").getAsLong() > readUpTo && !Store.has(message, "sender_id", userId)) n++;
        }
        return n;
    }

    /** A thread as the listing shows it to the user: members, last message and unread count. */
    static JsonObject listed(Store store, JsonObject thread, String userId) {
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.str(thread, "id"));
        out.addProperty("class_id", Store.str(thread, "class_id"));
        out.addProperty("title", thread.has("title") ? Store.str(thread, "title") : "");
        JsonArray participants = new JsonArray();
        for (String memberId : Store.strings(thread, "member_ids")) participants.add(participant(store.get("users", memberId)));
        out.add("participants", participants);
        List<JsonObject> messages = messagesOf(store, thread);
        if (!messages.isEmpty()) {
            JsonObject last = messages.get(messages.size() - 1);
            JsonObject lastMessage = new JsonObject();
            lastMessage.add("body", last.get("body"));
            lastMessage.add("created_at", last.get("created_at"));
            lastMessage.addProperty("sender_id", Store.str(last, "sender_id"));
            out.add("last_message", lastMessage);
        }
        out.addProperty("unread_count", unreadCount(store, thread, userId));
        out.add("updated_at", thread.has("updated_at") ? thread.get("updated_at") : thread.get("created_at"));
        return out;
    }

    /** A message as the chat service shows it: its sender, files and flag. */
    static JsonObject shown(Store store, JsonObject message) {
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.str(message, "id"));
        out.addProperty("thread_id", Store.str(message, "thread_id"));
        out.add("delivery_id", message.get("delivery_id"));
        out.add("body", message.get("body"));
        out.add("created_at", message.get("created_at"));
        out.add("sender", participant(store.get("users", Store.str(message, "sender_id"))));
        JsonArray attachments = new JsonArray();
        for (String id : Store.strings(message, "attachment_ids")) attachments.add(Uploads.view(store.get("uploads", id)));
        out.add("attachments", attachments);
        out.addProperty("flagged", message.has("flagged_by") && message.getAsJsonArray("flagged_by").size() > 0);
        moderation(message, out);
        return out;
    }

    /** The users of a class: its students and teachers, and the parents of its students. */
    static List<JsonObject> classMembers(Store store, String classId) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject user : store.all("users")) {
            boolean inClass = Store.has(user, "class_ids", classId);
            boolean parentOfOne = false;
            for (String wardId : Store.strings(user, "ward_ids")) parentOfOne |= Store.has(store.get("users", wardId), "class_ids", classId);
            if (inClass || parentOfOne) members.add(user);
        }
        return members;
    }

    /** The first class (by id) all [members] belong to, as students, teachers or parents; null when none. */
    static String sharedClass(Store store, List<String> members) {
        List<JsonObject> classes = new ArrayList<>(store.all("classes"));
        classes.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        for (JsonObject room : classes) {
            List<String> ids = new ArrayList<>();
            for (JsonObject user : classMembers(store, Store.str(room, "id"))) ids.add(Store.str(user, "id"));
            if (ids.containsAll(members)) return Store.str(room, "id");
        }
        return null;
    }

    /** A member as the chat service names one. */
    static JsonObject participant(JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.str(user, "id"));
        out.add("first_name", user.get("first_name"));
        out.add("last_name", user.get("last_name"));
        out.add("role", user.get("role"));
        out.add("avatar_url", user.has("avatar_url") ? user.get("avatar_url") : null);
        return out;
    }

    /** A user's role as the chat service's participant type. */
    static String participantType(String role) {
        return "staff".equals(role) ? "PARTICIPANT_TYPE_STAFF" : "parent".equals(role) ? "PARTICIPANT_TYPE_GUARDIAN" : "PARTICIPANT_TYPE_STUDENT";
    }

    /** The thread as its info screen shows it to the user. */
    static JsonObject info(Store store, JsonObject thread, String userId) {
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.str(thread, "id"));
        List<String> members = Store.strings(thread, "member_ids");
        out.addProperty("type", thread.has("type") ? Store.str(thread, "type") : members.size() > 2 ? "THREAD_TYPE_GROUP" : "THREAD_TYPE_DIRECT");
        JsonArray participants = new JsonArray();
        for (String memberId : members) participants.add(participant(store.get("users", memberId)));
        out.add("participants", participants);
        out.addProperty("translate_messages", Store.has(thread, "translate_for", userId));
        out.addProperty("attachments_count", attachmentsOf(store, thread).size());
        return out;
    }

    /** Turns the translation of the thread's messages on or off for the user. */
    static void setTranslation(Store store, JsonObject thread, String userId, boolean enabled) {
        JsonArray translateFor = new JsonArray();
        for (String id : Store.strings(thread, "translate_for")) {
            if (!id.equals(userId)) translateFor.add(id);
        }
        if (enabled) translateFor.add(userId);
        thread.add("translate_for", translateFor);
    }

    /** The files sent in the thread's messages ("attachment_ids"), newest message first, each with its message and time. */
    static List<JsonObject> attachmentsOf(Store store, JsonObject thread) {
        List<JsonObject> messages = messagesOf(store, thread);
        List<JsonObject> files = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject message = messages.get(i);
            for (String id : Store.strings(message, "attachment_ids")) {
                JsonObject file = Uploads.view(store.get("uploads", id));
                file.addProperty("message_id", Store.str(message, "id"));
                file.add("created_at", message.get("created_at"));
                files.add(file);
            }
        }
        return files;
    }

    private static JsonObject idOnly(JsonObject thread) {
        JsonObject out = new JsonObject();
        out.add("id", thread.get("id"));
        return out;
    }
}
