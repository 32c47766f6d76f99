/*
 * Part of the stand-in for the app's backend (see StubServer): assignments:
 * an assignment with the student's submission, turning work in, and deleting an upload that was
 * not turned in.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stubs.server.StubServer.HttpError;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Request;

final class AssignmentsRoutes {
    private AssignmentsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("GET", "/api/v1/assignments/{assignmentId}", req -> {
            JsonObject assignment = visible(store, req);
            return view(store, assignment, studentId(store, req));
        });
        server.route("POST", "/api/v1/assignments/{assignmentId}/submission", req -> {
            JsonObject assignment = visible(store, req);
            String studentId = studentId(store, req);
            JsonArray attachments = new JsonArray();
            if (req.body.has("attachment_ids") && req.body.get("attachment_ids").isJsonArray()) {
                for (JsonElement id : req.body.getAsJsonArray("attachment_ids")) {
                    JsonObject upload = store.get("uploads", id.getAsString());
                    upload.addProperty("turned_in", true);
                    attachments.add(Uploads.view(upload));
                }
            }
            boolean fileRequired = assignment.has("file_required") && assignment.get("file_required").getAsBoolean();
            if (fileRequired && attachments.size() == 0) throw new HttpError(422, "this assignment needs a file");
            JsonObject submission = submission(store, assignment, studentId);
            if (submission == null) {
                submission = new JsonObject();
                submission.add("assignment_id", assignment.get("id"));
                submission.add("student_id", store.get("users", studentId).get("id"));
                store.insert("submissions", submission);
            }
            String now = LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            JsonObject content = new JsonObject();
            content.addProperty("id", Store.str(submission, "id") + "-" + now);
            content.add("content", req.value("response"));
            content.addProperty("created_at", now);
            content.add("attachments", attachments);
            content.add("links", req.body.has("links") ? req.body.get("links") : new JsonArray());
            submission.add("content", content);
            submission.addProperty("status", "turned_in");
            submission.addProperty("state", "turned_in");
            submission.addProperty("turned_in", true);
            submission.addProperty("turned_in_at", now);
            String due = Store.str(assignment, "due_date") + "T" + (assignment.has("due_time") ? Store.str(assignment, "due_time") : "23:59");
            submission.addProperty("late", now.compareTo(due) > 0);
            return submissionView(submission);
        });
        server.route("DELETE", "/api/v1/{context}/attachments/{attachmentId}", req -> {
            JsonObject upload = store.get("uploads", req.param("attachmentId"));
            if (!Store.has(upload, "user_id", req.userId)) throw new HttpError(403, "not your upload");
            if (upload.has("turned_in") && upload.get("turned_in").getAsBoolean()) throw new HttpError(409, "already turned in");
            store.remove("uploads", req.param("attachmentId"));
            store.blobs.remove(Store.str(upload, "id"));
            return Reply.json(204, null);
        });
    }

    /** The assignment, if it belongs to one of the user's (or the wards') classes; else 404. */
    static JsonObject visible(Store store, Request req) {
        JsonObject assignment = store.get("assignments", req.param("assignmentId"));
        String classId = Store.str(assignment, "class_id");
        boolean mine = AuthRoutes.visibleClasses(store, req.userId).stream().anyMatch(c -> Store.has(c, "id", classId));
        if (!mine) throw new HttpError(404, "assignments " + req.param("assignmentId") + " not found");
        return assignment;
    }

    /** The student the call is about: the signed-in student, or a parent's ward (?student_id=, else the first). */
    static String studentId(Store store, Request req) {
        JsonObject user = store.get("users", req.userId);
        java.util.List<String> wards = Store.strings(user, "ward_ids");
        if (wards.isEmpty()) return req.userId;
        String asked = req.query.get("student_id");
        return asked != null && wards.contains(asked) ? asked : wards.get(0);
    }

    static JsonObject submission(Store store, JsonObject assignment, String studentId) {
        for (JsonObject s : store.where("submissions", "assignment_id", Store.str(assignment, "id"))) {
            if (Store.has(s, "student_id", studentId)) return s;
        }
        return null;
    }

    static JsonObject view(Store store, JsonObject assignment, String studentId) {
        JsonObject out = assignment.deepCopy();
        JsonObject room = store.find("classes", Store.str(assignment, "class_id"));
        out.add("room_id", assignment.get("class_id"));
        out.add("room_name", room == null ? null : room.get("name"));
        JsonObject teacher = store.find("users", Store.str(assignment, "teacher_id"));
        if (teacher != null) {
            JsonObject t = new JsonObject();
            for (String f : new String[]{"id", "first_name", "last_name", "email", "avatar_url"}) t.add(f, teacher.get(f));
            out.add("teacher", t);
        }
        JsonObject submission = submission(store, assignment, studentId);
        if (submission != null) out.add("submission", submissionView(submission));
        return out;
    }

    private static JsonObject submissionView(JsonObject submission) {
        JsonObject out = Store.without(submission, "state");
        for (String f : new String[]{"grade", "feedback"}) if (!out.has(f)) out.addProperty(f, "");
        for (String f : new String[]{"graded_at"}) if (!out.has(f)) out.add(f, null);
        return out;
    }
}
