/*
 * Part of the stand-in for the app's backend (see StubServer): the main screen's calls: the
 * user's organization and schools, classes, notification-group
 * subscriptions and the unread badges.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import stubs.server.StubServer.Request;

final class MainRoutes {
    private MainRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("GET", "/api/v1/organization", req -> {
            JsonObject school = store.get("schools", Store.str(store.get("users", req.userId), "school_id"));
            JsonObject org = store.get("organizations", Store.str(school, "organization_id")).deepCopy();
            JsonArray schools = new JsonArray();
            for (JsonObject s : store.where("schools", "organization_id", Store.str(org, "id"))) schools.add(s);
            org.add("schools", schools);
            return org;
        });
        server.route("GET", "/api/v1/classes", req -> {
            // The classes are listed within the user's school: a school this server does not hold is 404.
            store.get("schools", Store.str(store.get("users", req.userId), "school_id"));
            return AuthRoutes.visibleClasses(store, req.userId);
        });
        server.route("GET", "/api/v1/me/subscriptions", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject group : store.all("notification_groups")) out.add(group(store, group, req.userId));
            return out;
        });
        server.route("POST", "/api/v1/notification_groups/{groupId}/subscription", req -> {
            JsonObject group = store.get("notification_groups", req.param("groupId"));
            if (!subscribed(store, group, req.userId)) {
                JsonObject row = new JsonObject();
                row.add("user_id", store.get("users", req.userId).get("id"));
                row.add("group_id", group.get("id"));
                store.all("subscriptions").add(row);
            }
            return group(store, group, req.userId);
        });
        server.route("DELETE", "/api/v1/notification_groups/{groupId}/subscription", req -> {
            JsonObject group = store.get("notification_groups", req.param("groupId"));
            store.all("subscriptions").removeIf(s -> Store.has(s, "user_id", req.userId)
                && Store.has(s, "group_id", Store.str(group, "id")));
            return group(store, group, req.userId);
        });
        server.route("GET", "/api/v1/me/badges", req -> badges(store, req));
        server.route("GET", "/api/v1/me/notification_preferences", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject row : store.where("notification_preferences", "user_id", req.userId)) out.add(row);
            return out;
        });
        // Switches the e-mail of one of the user's notification categories; a category the user lacks is 404.
        server.route("PUT", "/api/v1/me/notification_preferences/{category}", req -> {
            List<JsonObject> rows = store.where("notification_preferences", r -> Store.has(r, "user_id", req.userId)
                && Store.has(r, "category", req.param("category")));
            if (rows.isEmpty()) throw new StubServer.HttpError(404, "no such category");
            rows.get(0).addProperty("email", Boolean.parseBoolean(req.require("email")));
            JsonArray out = new JsonArray();
            for (JsonObject row : store.where("notification_preferences", "user_id", req.userId)) out.add(row);
            return out;
        });
    }

    private static JsonObject group(Store store, JsonObject group, String userId) {
        JsonObject out = group.deepCopy();
        out.addProperty("subscribed", subscribed(store, group, userId));
        return out;
    }

    private static boolean subscribed(Store store, JsonObject group, String userId) {
        return !store.where("subscriptions", s -> Store.has(s, "user_id", userId)
            && Store.has(s, "group_id", Store.str(group, "id"))).isEmpty();
    }

    /** Unread message threads and outstanding classwork, by section and by class. */
    private static JsonObject badges(Store store, Request req) {
        JsonObject sections = new JsonObject();
        JsonObject classes = new JsonObject();
        JsonObject streams = new JsonObject();
        int messages = 0;
        int classwork = 0;
        for (JsonObject c : AuthRoutes.visibleClasses(store, req.userId)) {
            String classId = Store.str(c, "id");
            int unread = Badges.unreadThreads(store, req.userId, classId);
            int open = Badges.openAssignments(store, req.userId, classId);
            messages += unread;
            classwork += open;
            if (unread + open > 0) classes.addProperty(classId, unread + open);
            streams.addProperty(classId, Badges.unseenPosts(store, req.userId, classId));
        }
        sections.addProperty("messages", Badges.unreadThreads(store, req.userId, null));
        sections.addProperty("classwork", classwork);
        JsonObject out = new JsonObject();
        out.add("sections", sections);
        out.add("classes", classes);
        out.add("streams", streams);
        return out;
    }
}
