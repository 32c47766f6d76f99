/*
 * Part of the stand-in for the app's backend (see StubServer): class info. A class's name, its info
 * page (HTML) and its teachers, for users who see the class.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ClassInfoRoutes {
    private ClassInfoRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("GET", "/api/v1/classes/{classId}/info", req -> {
            JsonObject room = AuthRoutes.visibleClass(store, req, req.param("classId"));
            JsonObject info = store.where("class_info", "class_id", req.param("classId")).stream().findFirst()
                    .orElseThrow(() -> new StubServer.HttpError(404, "class " + req.param("classId") + " has no info"));
            JsonArray teachers = new JsonArray();
            for (JsonElement element : info.getAsJsonArray("teachers")) {
                JsonObject row = element.getAsJsonObject();
                JsonObject teacher = new JsonObject();
                teacher.addProperty("id", Store.str(row, "id"));
                teacher.addProperty("firstName", Store.str(row, "first_name"));
                teacher.addProperty("lastName", Store.str(row, "last_name"));
                teacher.addProperty("email", Store.str(row, "email"));
                teacher.addProperty("avatarUrl", Store.str(row, "avatar_url"));
                teachers.add(teacher);
            }
            JsonObject out = new JsonObject();
            out.add("teacherList", teachers);
            out.addProperty("content", Store.str(info, "content"));
            out.addProperty("className", Store.str(room, "name"));
            out.addProperty("translated", Store.str(info, "translated"));
            return out;
        });
    }
}
