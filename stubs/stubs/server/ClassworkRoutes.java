/*
 * Part of the stand-in for the app's backend (see StubServer): a class's classwork list: its
 * assignments, outstanding (not turned in by the student: the signed-in student, or a parent's
 * ward) or complete (turned in), optionally of one subject, newest first, each with its files.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.server.StubServer.HttpError;

final class ClassworkRoutes {
    private ClassworkRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("GET", "/api/v1/classes/{classId}/classwork", req -> {
            String classId = req.param("classId");
            AuthRoutes.visibleClass(store, req, classId);
            String status = req.query.getOrDefault("status", "outstanding");
            if (!status.equals("outstanding") && !status.equals("complete")) throw new HttpError(400, "unknown status " + status);
            String subject = req.query.get("subject");
            String studentId = AssignmentsRoutes.studentId(store, req);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject assignment : store.where("assignments", "class_id", classId)) {
                if (subject != null && !subject.equals(Store.str(assignment, "subject"))) continue;
                JsonObject submission = AssignmentsRoutes.submission(store, assignment, studentId);
                boolean turnedIn = submission != null && "turned_in".equals(Store.str(submission, "state"));
                if (turnedIn != status.equals("complete")) continue;
                JsonObject item = new JsonObject();
                for (String f : new String[]{"id", "title", "subject", "instructions", "max_points"}) item.add(f, assignment.get(f));
                item.addProperty("due_date", AssignmentsRoutes.dueAt(assignment) + ":00Z");
                item.addProperty("created_at", Store.str(assignment, "created_date") + "T"
                        + (assignment.has("created_time") ? Store.str(assignment, "created_time") : "00:00"));
                item.addProperty("submission_status", submission == null ? "not_submitted" : Store.str(submission, "status"));
                if (submission != null) item.add("submitted_at", submission.get("turned_in_at"));
                item.add("attachments", StreamFilesRoutes.attachments(store, assignment));
                if (assignment.has("google_classroom_link")) item.add("google_classroom_link", assignment.get("google_classroom_link"));
                items.add(item);
            }
            items.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "created_at")).reversed());
            JsonArray list = new JsonArray();
            items.forEach(list::add);
            JsonObject out = new JsonObject();
            out.add("items", list);
            return out;
        });
    }
}
