/*
 * Part of the stand-in for the app's backend (see StubServer): a class, and its settings:
 * which sections the class enables, from the class's "settings" in the seed (a missing one is off).
 */
package stubs.server;

import com.google.gson.JsonObject;

final class ClassSettingsRoutes {
    private ClassSettingsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("GET", "/api/v1/classes/{classId}", req -> {
            JsonObject room = AuthRoutes.visibleClass(store, req, req.param("classId"));
            return Store.without(room, "settings");
        });
        server.route("GET", "/api/v1/classes/{classId}/settings", req -> {
            JsonObject room = AuthRoutes.visibleClass(store, req, req.param("classId"));
            JsonObject settings = room.has("settings") ? room.getAsJsonObject("settings").deepCopy() : new JsonObject();
            if (!settings.has("materials_enabled")) settings.addProperty("materials_enabled", false);
            JsonObject out = new JsonObject();
            out.add("settings", settings);
            return out;
        });
    }
}
