/*
 * Part of the stand-in for the app's backend (see StubServer): a school's live feed posts, newest
 * first, ten a page, of one year ("year", from the post's created_at) or of all; each page also
 * lists the years that have posts. A post's pictures ("images") are uploads named by id, served
 * at the upload's url.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

final class LiveFeedRoutes {
    private LiveFeedRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        for (JsonObject post : store.all("live_feeds")) {
            if (post.has("images")) for (JsonElement image : post.getAsJsonArray("images")) {
                image.getAsJsonObject().add("url", store.get("uploads", Store.str(image.getAsJsonObject(), "id")).get("url"));
            }
        }
        server.route("GET", "/api/v1/schools/{schoolId}/live_feeds", req -> {
            List<JsonObject> posts = store.where("live_feeds", "school_id", req.param("schoolId"));
            posts.sort(Comparator.comparing((JsonObject p) -> Store.str(p, "created_at")).reversed());
            TreeSet<Long> years = new TreeSet<>(Comparator.reverseOrder());
            for (JsonObject post : posts) years.add(Long.parseLong(Store.str(post, "created_at").substring(0, 4)));
            String year = req.query.getOrDefault("year", "");
            if (!year.isEmpty()) posts.removeIf(p -> !Store.str(p, "created_at").startsWith(year));
            int page = Math.max(req.intQuery("page", 1), 1);
            int from = Math.min((page - 1) * 10, posts.size());
            int to = Math.min(from + 10, posts.size());
            JsonObject out = new JsonObject();
            out.add("feeds", Store.array(posts.subList(from, to)));
            out.addProperty("total_pages", Math.max((posts.size() + 9) / 10, 1));
            JsonArray yearList = new JsonArray();
            years.forEach(yearList::add);
            out.add("years", yearList);
            return out;
        });
    }
}
