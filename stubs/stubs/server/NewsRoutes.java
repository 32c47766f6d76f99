/*
 * Part of the stand-in for the app's backend (see StubServer): a school's news, made from the seed's
 * "news" of that school, newest first ("days_ago"), paged ("page", "per_page") and kept to the last
 * "days" days when that is given; "time_ago" says how old each is and "gallery_images" are its
 * pictures (uploads named by "picture_ids", the first also the cover).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        server.route("GET", "/api/v1/schools/{schoolId}/news", req -> {
            String days = req.query.getOrDefault("days", "");
            int page = Integer.parseInt(req.query.getOrDefault("page", "1"));
            int perPage = Integer.parseInt(req.query.getOrDefault("per_page", "10"));
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject row : store.where("news", "school_id", req.param("schoolId"))) {
                int age = row.get("days_ago").getAsInt();
                if (days.isEmpty() || age <= Integer.parseInt(days)) news.add(row);
            }
            news.sort(Comparator.comparingInt(row -> row.get("days_ago").getAsInt()));
            List<JsonObject> pageRows = new ArrayList<>();
            for (int i = (page - 1) * perPage; i < Math.min(news.size(), page * perPage); i++) {
                JsonObject row = news.get(i);
                JsonObject item = Store.without(row, "picture_ids", "days_ago", "school_id");
                int age = row.get("days_ago").getAsInt();
                item.addProperty("time_ago", age == 0 ? "Today" : age == 1 ? "Yesterday" : age + " days ago");
                JsonArray gallery = new JsonArray();
                for (String id : Store.strings(row, "picture_ids")) gallery.add(Store.str(store.get("uploads", id), "url"));
                item.add("gallery_images", gallery);
                if (gallery.size() > 0) item.add("cover_image", gallery.get(0));
                pageRows.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("data", Store.array(pageRows));
            out.addProperty("total_pages", (news.size() + perPage - 1) / perPage);
            return out;
        });
    }
}
