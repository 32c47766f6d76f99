/*
 * Part of the stand-in for the app's backend (see StubServer): the media forms of a school's
 * Forms section: the form at the section's address and its submissions.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MediaFormsRoutes {
    private MediaFormsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        server.route("GET", "/api/v1/media_forms/{formId}", req -> store.get("media_forms", req.param("formId")));
        // The answers come as {"section": {"properties": {field id: answer}}}; every required field needs one.
        server.route("POST", "/api/v1/media_forms/{formId}/submissions", req -> {
            JsonObject form = store.get("media_forms", req.param("formId"));
            JsonObject section = req.body.has("section") ? req.body.getAsJsonObject("section") : new JsonObject();
            JsonObject answers = section.has("properties") ? section.getAsJsonObject("properties") : new JsonObject();
            JsonObject out = new JsonObject();
            for (JsonElement f : form.getAsJsonArray("fields")) {
                JsonObject field = f.getAsJsonObject();
                if (field.has("required") && field.get("required").getAsBoolean() && !answers.has(Store.str(field, "id"))) {
                    out.addProperty("success", false);
                    return out;
                }
            }
            JsonObject submission = new JsonObject();
            submission.addProperty("form_id", req.param("formId"));
            submission.addProperty("user_id", req.userId);
            submission.add("answers", answers);
            store.insert("media_form_submissions", submission);
            out.addProperty("success", true);
            return out;
        });
    }
}
