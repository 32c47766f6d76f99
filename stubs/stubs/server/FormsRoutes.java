/*
 * Part of the stand-in for the app's backend (see StubServer): the rooms forms service: a
 * form's questions and the user's answers.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.StubServer.HttpError;
import stubs.server.StubServer.Reply;

final class FormsRoutes {
    private FormsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();

        // Forms V2: the forms not archived whose title holds the search text, a page at a time.
        server.route("GET", "/api/v2/forms", req -> {
            String search = req.query.getOrDefault("search", "").toLowerCase(java.util.Locale.ROOT);
            int page = Math.max(1, Integer.parseInt(req.query.getOrDefault("page", "1")));
            int perPage = Math.max(1, Integer.parseInt(req.query.getOrDefault("per_page", "30")));
            java.util.List<JsonObject> found = store.where("forms_v2", f -> !Store.has(f, "status", "archived")
                && Store.str(f, "title").toLowerCase(java.util.Locale.ROOT).contains(search));
            JsonArray forms = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
                forms.add(Store.without(found.get(i), "questions"));
            }
            JsonObject out = new JsonObject();
            out.add("forms", forms);
            out.addProperty("total_pages", (found.size() + perPage - 1) / perPage);
            return out;
        });
        // The answers: every required question needs a text or a file; a new answer replaces the user's earlier one.
        server.route("POST", "/api/v2/forms/{formId}/responses", req -> {
            JsonObject form = store.get("forms_v2", req.param("formId"));
            JsonArray answers = req.body.has("answers") ? req.body.getAsJsonArray("answers") : new JsonArray();
            JsonArray missing = new JsonArray();
            for (JsonElement q : form.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                if (question.get("required").getAsBoolean() && !answered(answers, Store.str(question, "id"))) missing.add(question.get("id"));
            }
            if (missing.size() > 0) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "required questions unanswered");
                error.add("question_ids", missing);
                return Reply.json(422, error);
            }
            String userId = Store.str(store.get("users", req.userId), "id");
            store.all("forms_v2_responses").removeIf(r -> Store.has(r, "form_id", req.param("formId")) && Store.has(r, "user_id", userId));
            JsonObject response = new JsonObject();
            response.addProperty("form_id", req.param("formId"));
            response.addProperty("user_id", userId);
            response.add("answers", answers);
            response.addProperty("status", "completed");
            store.insert("forms_v2_responses", response);
            return response;
        });
        // A form's e-mail step: a code for the user and the form (the stand-in sends no e-mail: the code is the
        // user's "email_code" in the seed, else 12345), then whether a typed code is the last one sent.
        server.route("POST", "/api/v2/forms/{formId}/email_verifications", req -> {
            store.get("forms_v2", req.param("formId"));
            String email = req.field("email");
            if (email == null || !email.contains("@")) throw new HttpError(422, "not an e-mail address");
            String code = Store.str(store.get("users", req.userId), "email_code");
            JsonObject sent = new JsonObject();
            sent.addProperty("form_id", req.param("formId"));
            sent.addProperty("user_id", req.userId);
            sent.addProperty("email", email);
            sent.addProperty("code", code != null ? code : "12345");
            store.insert("email_codes", sent);
            System.out.println("[stub] e-mail code for " + email + ": " + Store.str(sent, "code"));
            return Store.without(sent, "code");
        });
        server.route("POST", "/api/v2/forms/{formId}/email_verifications/check", req -> {
            java.util.List<JsonObject> sent = store.where("email_codes", r -> Store.has(r, "form_id", req.param("formId"))
                && Store.has(r, "user_id", req.userId));
            JsonObject out = new JsonObject();
            out.addProperty("is_valid", !sent.isEmpty() && Store.has(sent.get(sent.size() - 1), "code", req.field("code")));
            return out;
        });
        // The class's forms whose title holds the search text, with the user's answer state;
        // status "pending" or "completed" keeps only those (anything else lists all).
        server.route("GET", "/api/v1/rooms/classes/{classId}/forms", req -> {
            String search = req.field("search");
            String status = req.field("status");
            JsonArray data = new JsonArray();
            for (JsonObject form : store.where("room_forms", "class_id", req.param("classId"))) {
                String title = Store.str(form, "title");
                if (search != null && !search.isEmpty() && !title.toLowerCase().contains(search.toLowerCase())) continue;
                String answer = responseStatus(store, form, req.userId);
                if (("pending".equals(status) || "completed".equals(status)) && !status.equals(answer)) continue;
                JsonObject item = new JsonObject();
                item.add("id", form.get("id"));
                item.addProperty("name", title);
                item.add("description", form.get("description"));
                item.add("close_date", form.get("due_at"));
                item.addProperty("response_status", answer);
                JsonObject seen = form.has("seen_by") ? form.getAsJsonObject("seen_by") : new JsonObject();
                item.add("seen_at", seen.get(req.userId));
                data.add(item);
            }
            int perPage = Math.max(1, parseInt(req.field("per_page"), 20));
            int page = Math.max(1, parseInt(req.field("page"), 1));
            JsonArray pageData = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(data.size(), page * perPage); i++) pageData.add(data.get(i));
            JsonObject out = new JsonObject();
            out.add("data", pageData);
            out.addProperty("total_pages", Math.max(1, (data.size() + perPage - 1) / perPage));
            return out;
        });
        // Opening a form's questions marks it seen by the user.
        server.route("GET", "/api/v1/rooms/forms/{formId}/questions", req -> {
            JsonObject form = store.get("room_forms", req.param("formId"));
            if (!form.has("seen_by")) form.add("seen_by", new JsonObject());
            if (!form.getAsJsonObject("seen_by").has(req.userId)) {
                form.getAsJsonObject("seen_by").addProperty(req.userId, java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
            }
            JsonObject out = new JsonObject();
            out.add("data", store.get("room_forms", req.param("formId")).get("questions"));
            return out;
        });
        server.route("POST", "/api/v1/rooms/forms/{formId}/responses", req -> {
            JsonObject form = store.get("room_forms", req.param("formId"));
            JsonArray answers = req.body.has("answers") && req.body.get("answers").isJsonArray()
                ? req.body.getAsJsonArray("answers") : new JsonArray();
            JsonArray missing = new JsonArray();
            for (JsonElement q : form.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                if (question.has("required") && question.get("required").getAsBoolean()
                    && !answered(answers, Store.str(question, "id"))) {
                    missing.add(question.get("id"));
                }
            }
            if (missing.size() > 0) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "required questions unanswered");
                error.add("question_ids", missing);
                return Reply.json(422, error);
            }
            String formId = Store.str(form, "id");
            long seq = store.nextId("form_responses");
            // A new answer replaces the user's earlier one.
            store.all("form_responses").removeIf(r -> Store.has(r, "form_id", formId) && Store.has(r, "user_id", req.userId));
            JsonObject response = new JsonObject();
            response.addProperty("id", "r" + seq);
            response.addProperty("seq", seq);
            response.add("form_id", form.get("id"));
            response.add("user_id", store.get("users", req.userId).get("id"));
            response.add("answers", answers);
            response.addProperty("status", "completed");
            response.addProperty("submitted_at", java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
            store.all("form_responses").add(response);
            JsonObject out = new JsonObject();
            out.add("id", response.get("id"));
            out.add("status", response.get("status"));
            return out;
        });
        // A pages section's pages (name and HTML content), in their order.
        server.route("GET", "/api/v1/sections/{sectionId}/pages", req -> {
            JsonObject out = new JsonObject();
            out.add("pages", Store.array(store.where("pages", "section_id", req.param("sectionId"))));
            return out;
        });
        // The sections menu: a school's sections and its active forms, ten a page (next_page null on the last).
        server.route("GET", "/api/v1/schools/{schoolId}/sections", req -> {
            store.get("schools", req.param("schoolId"));
            java.util.List<JsonObject> sections = store.where("sections", "school_id", req.param("schoolId"));
            int page = req.query.containsKey("page") ? Integer.parseInt(req.query.get("page")) : 0;
            int from = Math.min(page * 10, sections.size());
            int to = Math.min(from + 10, sections.size());
            JsonObject out = new JsonObject();
            out.add("data", Store.array(sections.subList(from, to)));
            out.add("next_page", to < sections.size() ? new com.google.gson.JsonPrimitive(page + 1) : com.google.gson.JsonNull.INSTANCE);
            return out;
        });
        server.route("GET", "/api/v2/forms/{formId}", req -> store.get("forms_v2", req.param("formId")));
    }

    /** "completed" when the user has answered the form, else "pending". */
    static String responseStatus(Store store, JsonObject form, String userId) {
        return store.where("form_responses", r -> Store.has(r, "form_id", Store.str(form, "id"))
            && Store.has(r, "user_id", userId)).isEmpty() ? "pending" : "completed";
    }

    private static int parseInt(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean answered(JsonArray answers, String questionId) {
        for (JsonElement a : answers) {
            JsonObject answer = a.getAsJsonObject();
            if (!Store.has(answer, "question_id", questionId)) continue;
            for (String field : new String[]{"text", "option_id", "option_ids", "signed_at", "file_id"}) {
                JsonElement value = answer.get(field);
                if (value == null || value.isJsonNull()) continue;
                if (value.isJsonArray() ? value.getAsJsonArray().size() > 0 : !value.getAsString().isEmpty()) return true;
            }
        }
        return false;
    }
}
