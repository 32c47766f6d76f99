/*
 * Part of the stand-in for the app's backend (see StubServer): a school's athletics games, the days
 * that have games and its sports. A game's date is its "day" in the seed counted from today.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class AthleticsRoutes {
    private AthleticsRoutes() {
    }

    /** The school's games, each with its date from today. */
    static List<JsonObject> games(Store store, String schoolId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject game : store.where("athletic_games", "school_id", schoolId)) {
            JsonObject copy = game.deepCopy();
            copy.addProperty("date", LocalDate.now().plusDays(game.get("day").getAsLong()).toString());
            out.add(copy);
        }
        return out;
    }

    static void register(StubServer server) {
        Store store = server.store();

        // Twenty a page: of the date (all when empty), the sports (ids, comma-separated; all when
        // empty), whose sport or teams contain the search text, by date (order date_asc or date_desc).
        server.route("GET", "/api/v1/schools/{schoolId}/athletics/games", req -> {
            String date = req.query.getOrDefault("date", "");
            List<String> sports = Arrays.asList(req.query.getOrDefault("sports", "").split(","));
            String search = req.query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
            List<JsonObject> games = new ArrayList<>();
            for (JsonObject game : games(store, req.param("schoolId"))) {
                String text = (game.get("sport").getAsString() + " " + game.get("home").getAsString() + " "
                        + game.get("away").getAsString()).toLowerCase(Locale.ROOT);
                if ((date.isEmpty() || date.equals(game.get("date").getAsString()))
                        && (sports.contains("") || sports.contains(game.get("sport_id").getAsString()))
                        && text.contains(search)) games.add(game);
            }
            Comparator<JsonObject> byDate = Comparator.comparing(g -> g.get("date").getAsString());
            games.sort("date_desc".equals(req.query.get("order")) ? byDate.reversed() : byDate);
            int page = req.intQuery("page", 0);
            int from = Math.min(page * 20, games.size());
            int to = Math.min(from + 20, games.size());
            JsonObject out = new JsonObject();
            out.add("data", Store.array(games.subList(from, to)));
            out.add("next_page", to < games.size() ? new com.google.gson.JsonPrimitive(page + 1) : com.google.gson.JsonNull.INSTANCE);
            return out;
        });
        server.route("GET", "/api/v1/schools/{schoolId}/athletics/dates", req -> {
            String from = req.query.getOrDefault("from", "");
            String to = req.query.getOrDefault("to", "");
            JsonArray dates = new JsonArray();
            for (JsonObject game : games(store, req.param("schoolId"))) {
                String date = game.get("date").getAsString();
                if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) dates.add(date);
            }
            JsonObject out = new JsonObject();
            out.add("dates", dates);
            return out;
        });
        server.route("GET", "/api/v1/schools/{schoolId}/athletics/sports", req -> {
            JsonArray sports = new JsonArray();
            for (JsonObject sport : store.where("athletic_sports", "school_id", req.param("schoolId"))) sports.add(sport);
            return sports;
        });
    }
}
