/*
 * Part of the stand-in for the app's backend (see StubServer): a school's combined feed. Its feeds
 * ("combined_feeds" of the seed) each name the table they draw from: the school's news (an article
 * dated "days_ago" days back, its pictures the uploads named by "picture_ids") or its live feed
 * posts. The items of one feed ("feed_id") or of all come newest first, ten a page.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CombinedFeedRoutes {
    private CombinedFeedRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        server.route("GET", "/api/v1/schools/{schoolId}/combined_feed/feeds",
            req -> Store.array(store.where("combined_feeds", "school_id", req.param("schoolId"))));
        server.route("GET", "/api/v1/schools/{schoolId}/combined_feed", req -> {
            String feedId = req.query.getOrDefault("feed_id", "");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject feed : store.where("combined_feeds", "school_id", req.param("schoolId"))) {
                if (!feedId.isEmpty() && !feedId.equals(Store.str(feed, "id"))) continue;
                for (JsonObject row : store.where(Store.str(feed, "source"), "school_id", req.param("schoolId"))) {
                    items.add("news".equals(Store.str(feed, "source")) ? article(store, row) : post(row));
                }
            }
            items.sort(Comparator.comparing((JsonObject item) -> Store.str(item, "published_at")).reversed());
            int page = Math.max(req.intQuery("page", 1), 1);
            int from = Math.min((page - 1) * 10, items.size());
            JsonObject out = new JsonObject();
            out.add("items", Store.array(items.subList(from, Math.min(from + 10, items.size()))));
            out.addProperty("total_pages", Math.max((items.size() + 9) / 10, 1));
            return out;
        });
    }

    private static JsonObject article(Store store, JsonObject row) {
        JsonObject item = new JsonObject();
        item.addProperty("id", row.get("id").getAsLong());
        item.addProperty("type", "news");
        item.addProperty("title", Store.str(row, "title"));
        item.addProperty("summary", Store.str(row, "summary"));
        item.addProperty("author", Store.str(row, "author"));
        item.addProperty("school_name", Store.str(row, "school_name"));
        item.addProperty("url", Store.str(row, "link"));
        item.addProperty("published_at", LocalDate.now().minusDays(row.get("days_ago").getAsInt()).toString());
        JsonArray photos = new JsonArray();
        for (String id : Store.strings(row, "picture_ids")) photos.add(Store.str(store.get("uploads", id), "url"));
        item.add("photos", photos);
        if (photos.size() > 0) item.add("image", photos.get(0));
        return item;
    }

    private static JsonObject post(JsonObject row) {
        JsonObject item = new JsonObject();
        item.addProperty("id", row.get("id").getAsLong());
        item.addProperty("type", "post");
        item.addProperty("title", Store.str(row, "author"));
        item.addProperty("body", Store.str(row, "body"));
        item.addProperty("published_at", Store.str(row, "created_at").substring(0, 10));
        JsonArray attachments = new JsonArray();
        if (row.has("images")) {
            for (var image : row.getAsJsonArray("images")) {
                JsonObject picture = image.getAsJsonObject();
                JsonObject attachment = new JsonObject();
                attachment.addProperty("id", picture.get("id").getAsLong());
                attachment.addProperty("url", Store.str(picture, "url"));
                attachment.addProperty("name", Store.str(picture, "alt_text"));
                attachments.add(attachment);
            }
        }
        item.add("attachments", attachments);
        return item;
    }
}
