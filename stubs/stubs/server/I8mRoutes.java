/*
 * Part of the stand-in for the app's backend (see StubServer): a class's settings (see /work/api/I8m.md):
 * which sections the class enables, from the class's "settings" in the seed (a missing one is off).
 */
package stubs.server;

import com.google.gson.JsonObject;

import stubs.server.StubServer.HttpError;

final class I8mRoutes {
    private I8mRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("GET", "/api/v1/classes/{classId}/settings", req -> {
            String classId = req.param("classId");
            boolean mine = AuthRoutes.visibleClasses(store, req.userId).stream().anyMatch(c -> Store.has(c, "id", classId));
            if (!mine) throw new HttpError(404, "class " + classId + " not found");
            JsonObject room = store.get("classes", classId);
            JsonObject settings = room.has("settings") ? room.getAsJsonObject("settings").deepCopy() : new JsonObject();
            if (!settings.has("materials_enabled")) settings.addProperty("materials_enabled", false);
            JsonObject out = new JsonObject();
            out.add("settings", settings);
            return out;
        });
    }
}
