/*
 * Part of the stand-in for the app's backend (see StubServer): a school's notifications list, newest
 * first, in the language asked for where the seed has a translation.
 */
package stubs.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class NotificationsRoutes {
    private NotificationsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        // "limit" notifications from "offset"; next_offset is null on the last page.
        server.route("GET", "/api/v1/schools/{schoolId}/notifications", req -> {
            String locale = req.query.getOrDefault("locale", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.where("school_notifications", "school_id", req.param("schoolId"))) {
                JsonObject translated = row.has("translations") ? row.getAsJsonObject("translations").getAsJsonObject(locale) : null;
                rows.add(translated != null ? translated : row);
            }
            rows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "sent_at")).reversed());
            int from = Math.min(req.intQuery("offset", 0), rows.size());
            int to = Math.min(from + req.intQuery("limit", 20), rows.size());
            JsonObject out = new JsonObject();
            out.add("data", Store.array(rows.subList(from, to)));
            out.add("next_offset", to < rows.size() ? new JsonPrimitive(to) : JsonNull.INSTANCE);
            return out;
        });
    }
}
