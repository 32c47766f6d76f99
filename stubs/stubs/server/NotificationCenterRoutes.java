/*
 * Part of the stand-in for the app's backend (see StubServer): the notification center's
 * announcements, the posts of the classes the user sees (a parent's: the wards' classes), each
 * read (cleared) once the user has opened it.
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
