/*
 * Part of the stand-in for the app's backend (see StubServer): a school's events calendar (the seed's
 * "calendar_events") and the days that have events. An event's day in the seed is counted from
 * today; its times are in the school's time zone.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

final class EventsRoutes {
    private EventsRoutes() {
    }

    /** The school's events, each with its start (and end, when it has one) as instants. */
    static List<JsonObject> events(Store store, String schoolId) {
        String zone = store.get("schools", schoolId).get("time_zone").getAsString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject event : store.where("calendar_events", "school_id", schoolId)) {
            JsonObject copy = event.deepCopy();
            LocalDate day = LocalDate.now().plusDays(event.get("day").getAsLong());
            copy.addProperty("date", day.toString());
            copy.addProperty("time_zone", zone);
            copy.addProperty("start", day.atTime(LocalTime.parse(event.get("start_time").getAsString())).atZone(ZoneId.of(zone)).toInstant().toString());
            if (event.has("end_time")) {
                copy.addProperty("end", day.atTime(LocalTime.parse(event.get("end_time").getAsString())).atZone(ZoneId.of(zone)).toInstant().toString());
            }
            out.add(copy);
        }
        out.sort(java.util.Comparator.comparing(e -> e.get("start").getAsString()));
        return out;
    }

    static void register(StubServer server) {
        Store store = server.store();

        // Twenty a page: of the date (all when empty) and the category (all when empty).
        server.route("GET", "/api/v1/schools/{schoolId}/events", req -> {
            String date = req.query.getOrDefault("date", "");
            String category = req.query.getOrDefault("category", "");
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject event : events(store, req.param("schoolId"))) {
                if ((date.isEmpty() || date.equals(event.get("date").getAsString()))
                        && (category.isEmpty() || category.equals(event.get("category").getAsString()))) events.add(event);
            }
            int page = req.intQuery("page", 0);
            int from = Math.min(page * 20, events.size());
            int to = Math.min(from + 20, events.size());
            JsonObject out = new JsonObject();
            out.add("data", Store.array(events.subList(from, to)));
            out.add("next_page", to < events.size() ? new com.google.gson.JsonPrimitive(page + 1) : com.google.gson.JsonNull.INSTANCE);
            return out;
        });
        server.route("GET", "/api/v1/schools/{schoolId}/events/dates", req -> {
            String from = req.query.getOrDefault("from", "");
            String to = req.query.getOrDefault("to", "");
            JsonArray dates = new JsonArray();
            for (JsonObject event : events(store, req.param("schoolId"))) {
                String date = event.get("date").getAsString();
                if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) dates.add(date);
            }
            JsonObject out = new JsonObject();
            out.add("dates", dates);
            return out;
        });
    }
}
