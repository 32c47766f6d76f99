/*
 * Part of the stand-in for the app's backend (see StubServer): behaviour. A student's points, history
 * and the school's rewards catalogue (for the student, the student's parents and staff), the teachers'
 * notes of a class, and a note sent as a message into a thread with its author.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import stubs.server.StubServer.HttpError;

final class BehaviorRoutes {
    private BehaviorRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("GET", "/api/v1/behavior/students/{studentId}/rewards", req -> {
            JsonObject user = store.get("users", req.userId);
            String studentId = req.param("studentId");
            boolean allowed = req.userId.equals(studentId) || Store.has(user, "ward_ids", studentId) || Store.has(user, "role", "staff");
            if (!allowed) throw new HttpError(404, "student " + studentId + " not found");
            JsonObject person = store.get("users", studentId);
            JsonObject points = store.get("behavior_students", studentId);
            JsonObject student = new JsonObject();
            student.add("name", person.get("name"));
            student.add("first_name", person.get("first_name"));
            student.add("last_name", person.get("last_name"));
            student.add("grade", points.get("grade"));
            student.add("points", points.get("points"));
            student.add("incentives", Store.array(store.where("incentives", "student_id", studentId)));
            JsonObject out = new JsonObject();
            out.add("student", student);
            out.add("rewards", Store.array(store.all("rewards")));
            return out;
        });
        server.route("GET", "/api/v1/behavior/classes/{classId}/notes", req -> {
            AuthRoutes.visibleClass(store, req, req.param("classId"));
            JsonArray notes = new JsonArray();
            for (JsonObject note : store.where("behavior_notes", "class_id", req.param("classId"))) notes.add(shown(store, note));
            return notes;
        });
        server.route("POST", "/api/v1/behavior/classes/{classId}/notes/{noteId}/messages", req -> {
            JsonObject room = AuthRoutes.visibleClass(store, req, req.param("classId"));
            JsonObject note = store.get("behavior_notes", req.param("noteId"));
            if (!Store.has(note, "class_id", req.param("classId"))) throw new HttpError(404, "note not in this class");
            String schoolId = Store.str(room, "school_id");
            // A family writes to the note's author; the author writes to the parents of the student it names
            // (the request's student, else the note's own).
            TreeSet<String> ids = new TreeSet<>(List.of(req.userId, Store.str(note, "author_id")));
            if (ids.size() == 1) {
                List<String> students = new ArrayList<>();
                for (JsonObject student : store.where("users", "name", req.field("student_name"))) students.add(Store.str(student, "id"));
                students.add(Store.str(note, "student_id"));
                for (JsonObject parent : store.where("users", "ward_ids", students.get(0))) ids.add(Store.str(parent, "id"));
            }
            if (ids.size() < 2) throw new HttpError(422, "the note has no one to write to");
            List<String> members = new ArrayList<>(ids);
            JsonObject thread = ChatRoutes.findThread(store, schoolId, members);
            if (thread == null) thread = ChatRoutes.openThread(store, schoolId, req.param("classId"), req.userId, members);
            String reply = req.field("message");
            ChatRoutes.send(store, thread, req.userId, "Behavior note: " + Store.str(note, "title") + "\n" + Store.str(note, "body")
                + (reply == null || reply.isEmpty() ? "" : "\n" + reply));
            return ChatRoutes.listed(store, thread, req.userId);
        });
    }

    /** A note as the app reads it, with its author's name. */
    private static JsonObject shown(Store store, JsonObject note) {
        JsonObject author = store.get("users", Store.str(note, "author_id"));
        JsonObject who = new JsonObject();
        who.addProperty("userId", Store.str(author, "id"));
        who.addProperty("firstName", Store.str(author, "first_name"));
        who.addProperty("lastName", Store.str(author, "last_name"));
        who.addProperty("avatarUrl", "");
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.str(note, "id"));
        out.addProperty("title", Store.str(note, "title"));
        out.addProperty("body", Store.str(note, "body"));
        out.add("author", who);
        out.addProperty("date", Store.str(note, "date"));
        out.add("translated", note.get("translated"));
        return out;
    }
}
