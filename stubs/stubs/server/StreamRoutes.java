/*
 * Part of the stand-in for the app's backend (see StubServer): a class's stream:
 * the class's announcements and assignments, newest first, each assignment with the state of the
 * student's work (the signed-in student's, or a parent's ward's); the posts the user has seen.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;


final class StreamRoutes {
    private StreamRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("GET", "/api/v1/classes/{classId}/stream", req -> {
            String classId = req.param("classId");
            AuthRoutes.visibleClass(store, req, classId);
            String studentId = AssignmentsRoutes.studentId(store, req);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject post : store.where("posts", "class_id", classId)) {
                JsonObject item = new JsonObject();
                item.add("id", post.get("id"));
                item.addProperty("type", "announcement");
                item.add("title", post.get("title"));
                item.add("text", post.get("body"));
                item.add("created_at", post.get("created_at"));
                item.add("attachments", StreamFilesRoutes.attachments(store, post));
                items.add(item);
            }
            for (JsonObject assignment : store.where("assignments", "class_id", classId)) {
                JsonObject item = new JsonObject();
                item.add("id", assignment.get("id"));
                item.addProperty("type", "assignment");
                item.add("title", assignment.get("title"));
                item.add("text", assignment.get("instructions"));
                item.addProperty("created_at", Store.str(assignment, "created_date") + "T"
                        + (assignment.has("created_time") ? Store.str(assignment, "created_time") : "00:00"));
                item.addProperty("due_date", AssignmentsRoutes.dueAt(assignment) + ":00Z");
                JsonObject submission = AssignmentsRoutes.submission(store, assignment, studentId);
                item.addProperty("submission_status", submission == null ? "not_submitted" : Store.str(submission, "status"));
                items.add(item);
            }
            items.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "created_at")).reversed());
            JsonArray list = new JsonArray();
            items.forEach(list::add);
            JsonObject out = new JsonObject();
            out.add("items", list);
            return out;
        });
        // The posts of the stream the user has seen (a list of ids): the new-posts count leaves them out.
        server.route("POST", "/api/v1/classes/{classId}/stream/seen", req -> {
            String classId = req.param("classId");
            AuthRoutes.visibleClass(store, req, classId);
            List<String> ids = new ArrayList<>();
            req.body.getAsJsonArray("value").forEach(id -> ids.add(id.getAsString()));
            for (JsonObject post : store.where("posts", "class_id", classId)) {
                if (ids.contains(Store.str(post, "id")) && !Store.has(post, "seen_by", req.userId)) {
                    if (!post.has("seen_by")) post.add("seen_by", new JsonArray());
                    post.getAsJsonArray("seen_by").add(req.userId);
                }
            }
            return new JsonObject();
        });
    }
}
