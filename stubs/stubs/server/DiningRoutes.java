/*
 * Part of the stand-in for the app's backend (see StubServer): a school's daily dining menus and its
 * dining disclaimer. A menu's date is its "day" in the seed counted from today.
 */
package stubs.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class DiningRoutes {
    private DiningRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        // Twenty a page, by date: the school's menus of the menu id given (all when empty).
        server.route("GET", "/api/v1/schools/{schoolId}/menus", req -> {
            String menu = req.query.getOrDefault("menu", "");
            List<JsonObject> menus = new ArrayList<>();
            for (JsonObject row : store.where("dining_menus", "school_id", req.param("schoolId"))) {
                if (!menu.isEmpty() && !Store.has(row, "menu_id", menu)) continue;
                JsonObject copy = row.deepCopy();
                copy.addProperty("date", LocalDate.now().plusDays(row.get("day").getAsLong()).toString());
                menus.add(copy);
            }
            menus.sort(Comparator.comparing(m -> m.get("date").getAsString()));
            int page = req.intQuery("page", 0);
            int from = Math.min(page * 20, menus.size());
            int to = Math.min(from + 20, menus.size());
            JsonObject out = new JsonObject();
            out.add("data", Store.array(menus.subList(from, to)));
            out.add("next_page", to < menus.size() ? new JsonPrimitive(page + 1) : JsonNull.INSTANCE);
            return out;
        });
        server.route("GET", "/api/v1/schools/{schoolId}/dining/disclaimer", req -> {
            List<JsonObject> rows = store.where("dining_disclaimers", "school_id", req.param("schoolId"));
            if (rows.isEmpty()) throw new StubServer.HttpError(404, "no dining disclaimer for school " + req.param("schoolId"));
            return rows.get(0);
        });
    }
}
