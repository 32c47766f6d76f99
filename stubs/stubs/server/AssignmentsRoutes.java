/*
 * Part of the stand-in for the app's backend (see StubServer): assignments:
 * an assignment with the student's submission, turning work in (recorded in the submission's
 * history) and taking it back, a submission's history, and deleting an upload that was not turned in.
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
            String turnedInAt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"));
            submission.addProperty("turned_in_at", turnedInAt);
            JsonObject student = store.get("users", studentId);
            JsonObject entry = new JsonObject();
            entry.add("submission_id", submission.get("id"));
            entry.addProperty("title", Store.str(student, "first_name") + " " + Store.str(student, "last_name") + " turned in " + Store.str(assignment, "title"));
            entry.addProperty("kind", "student");
            entry.addProperty("name", Store.str(student, "first_name") + " " + Store.str(student, "last_name"));
            entry.add("description", req.value("response"));
            entry.addProperty("status", "submitted");
            entry.addProperty("action", "SUBMITTED");
            entry.add("attachments", attachments);
            entry.addProperty("created_at", turnedInAt);
            store.insert("submission_history", entry);
            submission.addProperty("late", now.compareTo(dueAt(assignment)) > 0);
            return submissionView(submission);
        });
        server.route("DELETE", "/api/v1/assignments/{assignmentId}/submission", req -> {
            JsonObject assignment = visible(store, req);
            JsonObject submission = submission(store, assignment, studentId(store, req));
            if (submission == null || !submission.get("turned_in").getAsBoolean()) throw new HttpError(409, "not turned in");
            if (submission.has("grade") && !Store.str(submission, "grade").isEmpty()) throw new HttpError(409, "already graded");
            submission.addProperty("status", "unsubmitted");
            submission.addProperty("state", "unsubmitted");
            submission.addProperty("turned_in", false);
            if (submission.has("content")) {
                for (JsonElement file : submission.getAsJsonObject("content").getAsJsonArray("attachments")) {
                    JsonObject upload = store.find("uploads", Store.str(file.getAsJsonObject(), "id"));
                    if (upload != null) upload.addProperty("turned_in", false);
                }
            }
            return submissionView(submission);
        });
        server.route("GET", "/api/v1/submissions/{submissionId}/history", req -> {
            JsonObject submission = store.get("submissions", req.param("submissionId"));
            JsonObject user = store.get("users", req.userId);
            String studentId = Store.str(submission, "student_id");
            if (!req.userId.equals(studentId) && !Store.strings(user, "ward_ids").contains(studentId)) {
                throw new HttpError(404, "submissions " + req.param("submissionId") + " not found");
            }
            JsonObject assignment = store.get("assignments", Store.str(submission, "assignment_id"));
            JsonArray items = new JsonArray();
            store.where("submission_history", "submission_id", Store.str(submission, "id")).stream()
                    .sorted(java.util.Comparator.comparing((JsonObject o) -> Store.str(o, "created_at")))
                    .forEach(items::add);
            JsonObject out = new JsonObject();
            out.addProperty("last_edited_at", assignment.has("updated_at") ? Store.str(assignment, "updated_at")
                    : Store.str(assignment, "created_date") + "T" + Store.str(assignment, "created_time") + ":00.000000Z");
            out.add("items", items);
            return out;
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

    /** The assignment's due date and time (23:59 when it has none) as a timestamp, in the zone of the seed's times. */
    static String dueAt(JsonObject assignment) {
        return Store.str(assignment, "due_date") + "T" + (assignment.has("due_time") ? Store.str(assignment, "due_time") : "23:59");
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
