/*
 * Part of the stand-in for the app's backend (see StubServer): a school's home feed, made from the
 * seed's "home_feed" (posts and articles, their pictures uploads), "events" and "menus" of that
 * school, newest first as listed; "meta" carries the school's logo.
 */
package stubs.server;

import com.google.gson.JsonObject;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("GET", "/api/v1/schools/{schoolId}/home", req -> {
            JsonObject school = store.get("schools", req.param("schoolId"));
            String schoolId = req.param("schoolId");
            JsonObject home = new JsonObject();
            java.util.List<JsonObject> feed = new java.util.ArrayList<>();
            for (JsonObject row : store.where("home_feed", "school_id", schoolId)) feed.add(withPictures(store, row));
            home.add("combined_feed", Store.array(feed));
            home.add("events", Store.array(store.where("events", "school_id", schoolId)));
            home.add("menus", Store.array(store.where("menus", "school_id", schoolId)));
            JsonObject meta = new JsonObject();
            meta.add("logo_url", school.get("logo_url"));
            JsonObject out = new JsonObject();
            out.add("home", home);
            out.add("meta", meta);
            return out;
        });
    }

    /** The item with its cover and gallery pictures named by uploads ("picture_ids", the first is the cover) as addresses. */
    private static JsonObject withPictures(Store store, JsonObject row) {
        JsonObject item = Store.without(row, "picture_ids");
        com.google.gson.JsonArray gallery = new com.google.gson.JsonArray();
        for (String id : Store.strings(row, "picture_ids")) gallery.add(Store.str(store.get("uploads", id), "url"));
        item.add("gallery_images", gallery);
        if (gallery.size() > 0) item.add("cover_image", gallery.get(0));
        return item;
    }
}
