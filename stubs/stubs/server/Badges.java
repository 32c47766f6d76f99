/*
 * Part of the stand-in for the app's backend (see StubServer): unread counts read from the
 * message threads and assignments the server holds.
 */
package stubs.server;

import com.google.gson.JsonObject;

final class Badges {
    private Badges() {
    }

    /** Threads (of the class, or all when classId is null) that the user is in and has not read since the last message. */
    static int unreadThreads(Store store, String userId, String classId) {
        int n = 0;
        for (JsonObject thread : classId == null ? store.all("threads") : store.where("threads", "class_id", classId)) {
            if (Store.has(thread, "member_ids", userId) && !Store.has(thread, "read_by", userId)) n++;
        }
        return n;
    }

    /** Posts of the class's stream that the user has not marked seen. */
    static int unseenPosts(Store store, String userId, String classId) {
        int n = 0;
        for (JsonObject post : store.where("posts", "class_id", classId)) {
            if (!Store.has(post, "seen_by", userId)) n++;
        }
        return n;
    }

    /** Assignments of the class not yet turned in by the user (or, for a parent, by a ward). */
    static int openAssignments(Store store, String userId, String classId) {
        if ("staff".equals(Store.str(store.get("users", userId), "role"))) return 0;
        int n = 0;
        for (JsonObject assignment : store.where("assignments", "class_id", classId)) {
            String id = Store.str(assignment, "id");
            boolean turnedIn = !store.where("submissions", s -> Store.has(s, "assignment_id", id)
                && (Store.has(s, "student_id", userId)
                    || Store.strings(store.get("users", userId), "ward_ids").contains(Store.str(s, "student_id")))
                && "turned_in".equals(Store.str(s, "state"))).isEmpty();
            if (!turnedIn) n++;
        }
        return n;
    }
}
