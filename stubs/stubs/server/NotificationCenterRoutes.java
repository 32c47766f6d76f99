/*
 * Part of the stand-in for the app's backend (see StubServer): the notification center's
 * announcements, the posts of the classes the user sees (a parent's: the wards' classes), each
 * read (cleared) once the user has opened it; and its messages, the latest message of each of the
 * user's threads in those classes.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class NotificationCenterRoutes {
    private NotificationCenterRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        // activity_filter ACTIVITY_FILTER_UNREAD lists only the announcements the user has not read.
        server.route("GET", "/api/v1/notification-center/announcements", req -> {
            boolean unreadOnly = "ACTIVITY_FILTER_UNREAD".equals(req.field("activity_filter"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject schoolClass : AuthRoutes.visibleClasses(store, req.userId)) {
                String classId = Store.str(schoolClass, "id");
                for (JsonObject post : store.where("posts", "class_id", classId)) {
                    boolean read = Store.has(post, "seen_by", req.userId);
                    if (unreadOnly && read) continue;
                    JsonObject item = new JsonObject();
                    item.add("id", post.get("id"));
                    item.add("class_id", schoolClass.get("id"));
                    item.add("title", post.get("title"));
                    item.add("body", post.get("body"));
                    item.add("created_at", post.get("created_at"));
                    item.addProperty("is_read", read);
                    item.add("author", person(store, Store.str(schoolClass, "teacher_id")));
                    JsonArray wards = new JsonArray();
                    for (String wardId : Store.strings(store.get("users", req.userId), "ward_ids")) {
                        if (Store.has(store.get("users", wardId), "class_ids", classId)) wards.add(person(store, wardId));
                    }
                    item.add("wards", wards);
                    items.add(item);
                }
            }
            items.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "created_at")).reversed());
            JsonObject out = new JsonObject();
            out.add("announcements", Store.array(items));
            return out;
        });

        // Opening an announcement clears it for the user.
        server.route("POST", "/api/v1/notification-center/announcements/{id}/read", req -> {
            JsonObject post = store.get("posts", req.param("id"));
            AuthRoutes.visibleClass(store, req, Store.str(post, "class_id"));
            if (!Store.has(post, "seen_by", req.userId)) {
                if (!post.has("seen_by")) post.add("seen_by", new JsonArray());
                post.getAsJsonArray("seen_by").add(req.userId);
            }
            return new JsonObject();
        });

        // The latest message of each of the user's threads in the classes the user sees, with the
        // user's wards in that class; ward_id keeps the threads about that ward. activity_filter
        // ACTIVITY_FILTER_UNREAD lists only the threads with messages the user has not read.
        server.route("GET", "/api/v1/notification-center/messages", req -> {
            boolean unreadOnly = "ACTIVITY_FILTER_UNREAD".equals(req.field("activity_filter"));
            String wardFilter = req.field("ward_id");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject schoolClass : AuthRoutes.visibleClasses(store, req.userId)) {
                String classId = Store.str(schoolClass, "id");
                JsonArray wards = new JsonArray();
                boolean aboutWard = wardFilter == null || wardFilter.isEmpty();
                for (String wardId : Store.strings(store.get("users", req.userId), "ward_ids")) {
                    if (!Store.has(store.get("users", wardId), "class_ids", classId)) continue;
                    wards.add(person(store, wardId));
                    aboutWard |= wardId.equals(wardFilter);
                }
                if (!aboutWard) continue;
                for (JsonObject thread : store.where("threads", "class_id", classId)) {
                    List<JsonObject> messages = ChatRoutes.messagesOf(store, thread);
                    if (!Store.has(thread, "member_ids", req.userId) || messages.isEmpty()) continue;
                    int unread = ChatRoutes.unreadCount(store, thread, req.userId);
                    if (unreadOnly && unread == 0) continue;
                    JsonObject last = messages.get(messages.size() - 1);
                    JsonObject item = new JsonObject();
                    item.add("id", last.get("id"));
                    item.add("thread_id", thread.get("id"));
                    item.add("class_name", schoolClass.get("name"));
                    item.add("body", last.get("body"));
                    item.add("created_at", last.get("created_at"));
                    item.addProperty("is_read", unread == 0);
                    item.addProperty("unread_count", unread);
                    item.add("author", person(store, Store.str(last, "sender_id")));
                    item.add("wards", wards);
                    JsonArray participants = new JsonArray();
                    for (String memberId : Store.strings(thread, "member_ids")) participants.add(person(store, memberId));
                    item.add("participants", participants);
                    items.add(item);
                }
            }
            items.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "created_at")).reversed());
            JsonObject out = new JsonObject();
            out.add("messages", Store.array(items));
            return out;
        });
    }

    private static JsonObject person(Store store, String userId) {
        JsonObject user = store.find("users", userId);
        JsonObject out = new JsonObject();
        out.addProperty("id", userId);
        out.addProperty("first_name", Store.str(user, "first_name"));
        out.addProperty("last_name", Store.str(user, "last_name"));
        return out;
    }
}
