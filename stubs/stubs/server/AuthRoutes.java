/*
 * Part of the stand-in for the app's backend (see StubServer): the auth service. Sign-in by
 * password, one-time phone code or authorization code, token refresh, sign-out, password reset,
 * the signed-in user's profile and wards, and push-device registration.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.server.StubServer.HttpError;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Request;

final class AuthRoutes {
    private AuthRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        Auth auth = server.auth();

        server.open("POST", "/oauth/token", req -> token(store, auth, req));
        server.open("GET", "/oauth/authorize", req -> authorize(store, auth, req));
        server.route("POST", "/oauth/revoke", req -> {
            auth.revoke(Auth.tokenOf(req));
            return Reply.json(204, null);
        });
        server.open("POST", "/api/v1/password/reset", req -> {
            JsonObject user = findUser(store, req.require("username"));
            JsonObject reset = new JsonObject();
            reset.add("user_id", user.get("id"));
            reset.addProperty("requested_at", System.currentTimeMillis() / 1000);
            store.insert("password_resets", reset);
            return message("sent_to", Store.str(user, "email"));
        });
        server.open("POST", "/api/v1/phone/code", req -> {
            JsonObject user = findUser(store, req.require("phone"));
            // The stand-in sends no SMS: the code is the user's "one_time_code" in the seed (else 000000).
            String code = Store.str(user, "one_time_code");
            user.addProperty("pending_code", code != null ? code : "000000");
            System.out.println("[stub] one-time code for " + Store.str(user, "phone") + ": " + Store.str(user, "pending_code"));
            return message("sent_to", Store.str(user, "phone"));
        });

        server.route("GET", "/api/v1/me", req -> profile(store, req.userId));
        server.route("GET", "/api/v1/me/profile", req -> roomsProfile(store, req));
        server.open("GET", "/api/v1/flags", req -> {
            JsonObject flags = new JsonObject();
            for (JsonObject flag : store.all("feature_flags")) flags.add(Store.str(flag, "id"), flag.get("value"));
            return flags;
        });
        server.route("PUT", "/api/v1/me", req -> {
            JsonObject user = store.get("users", req.userId);
            for (String field : new String[]{"first_name", "last_name", "locale", "time_zone", "email"}) {
                String value = req.field(field);
                if (value != null) user.addProperty(field, value);
            }
            user.addProperty("name", Store.str(user, "first_name") + " " + Store.str(user, "last_name"));
            return profile(store, req.userId);
        });
        server.route("GET", "/api/v1/me/terms", req -> {
            JsonObject out = new JsonObject();
            List<JsonObject> terms = store.all("terms");
            out.add("html", terms.isEmpty() ? null : terms.get(terms.size() - 1).get("html"));
            JsonObject user = store.get("users", req.userId);
            out.addProperty("accepted", user.has("terms_accepted") && user.get("terms_accepted").getAsBoolean());
            return out;
        });
        server.route("POST", "/api/v1/me/terms", req -> {
            JsonObject user = store.get("users", req.userId);
            user.addProperty("terms_accepted", !"false".equals(req.field("accepted")));
            return profile(store, req.userId);
        });
        server.route("GET", "/api/v1/users/{userId}/wards", req -> {
            ownUser(req);
            return wards(store, req.userId);
        });
        server.route("POST", "/api/v1/users/{userId}/devices", req -> {
            ownUser(req);
            String token = req.require("device_token");
            store.all("devices").removeIf(d -> token.equals(Store.str(d, "device_token")));
            JsonObject device = new JsonObject();
            device.add("user_id", store.get("users", req.userId).get("id"));
            device.addProperty("device_token", token);
            device.add("platform", req.value("platform"));
            device.add("push_provider", req.value("push_provider"));
            return store.insert("devices", device);
        });
        server.route("GET", "/api/v1/users/{userId}/devices", req -> {
            ownUser(req);
            return store.where("devices", "user_id", req.userId);
        });
        server.route("DELETE", "/api/v1/users/{userId}/devices/{deviceToken}", req -> {
            ownUser(req);
            store.all("devices").removeIf(d -> req.param("deviceToken").equals(Store.str(d, "device_token")));
            return Reply.json(204, null);
        });
    }

    private static Object token(Store store, Auth auth, Request req) {
        String grant = req.field("grant_type");
        if (grant == null) grant = "password";
        switch (grant) {
            case "password": {
                JsonObject user = auth.checkPassword(req.field("username"), req.field("password"));
                if (user == null) return invalidGrant("wrong username or password");
                return auth.issue(Store.str(user, "id"));
            }
            case "otp": {
                JsonObject user = findUser(store, req.require("username"));
                String code = req.field("code");
                if (code == null || !code.equals(Store.str(user, "pending_code"))) {
                    return invalidGrant("wrong one-time code");
                }
                user.remove("pending_code");
                return auth.issue(Store.str(user, "id"));
            }
            case "authorization_code": {
                JsonObject grantRow = store.find("auth_codes", req.field("code"));
                if (grantRow == null) return invalidGrant("unknown code");
                store.remove("auth_codes", Store.str(grantRow, "id"));
                return auth.issue(Store.str(grantRow, "user_id"));
            }
            case "refresh_token": {
                JsonObject answer = auth.refresh(req.field("refresh_token"));
                return answer != null ? answer : invalidGrant("unknown refresh token");
            }
            default:
                return Reply.json(400, error("unsupported_grant_type", grant));
        }
    }

    /** The provider sign-in page's end: checks the password and sends the browser to redirect_uri with a code and tokens. */
    private static Object authorize(Store store, Auth auth, Request req) {
        if (req.field("username") == null && req.field("password") == null) return ProviderSignInRoutes.startSignIn(store, req);
        String redirect = req.require("redirect_uri");
        JsonObject user = auth.checkPassword(req.field("username"), req.field("password"));
        if (user == null) {
            return Reply.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "mobile_error=" + enc("Wrong username or password"));
        }
        JsonObject code = new JsonObject();
        code.addProperty("id", java.util.UUID.randomUUID().toString());
        code.add("user_id", user.get("id"));
        store.insert("auth_codes", code);
        JsonObject tokens = auth.issue(Store.str(user, "id"));
        return Reply.redirect(redirect + (redirect.contains("?") ? "&" : "?")
            + "code=" + enc(Store.str(code, "id"))
            + "&auth._token.branelor=" + enc(Store.str(tokens, "access_token"))
            + "&auth._refresh_token.branelor=" + enc(Store.str(tokens, "refresh_token")));
    }

    /** The user without the password, with school, organization, classes and wards filled in. */
    static JsonObject profile(Store store, String userId) {
        JsonObject user = Store.without(store.get("users", userId), "password", "pending_code", "one_time_code");
        JsonObject school = store.find("schools", Store.str(user, "school_id"));
        user.add("school", school);
        user.add("organization", school == null ? null : store.find("organizations", Store.str(school, "organization_id")));
        user.add("classes", Store.array(classesOf(store, userId)));
        user.add("wards", wards(store, userId));
        if (!user.has("ward_id")) user.add("ward_id", null);
        if (!user.has("restricted")) user.addProperty("restricted", false);
        return user;
    }

    /** The signed-in user's rooms profile: permissions, the school's feature flags and settings. */
    static JsonObject roomsProfile(Store store, Request req) {
        JsonObject user = store.get("users", req.userId);
        JsonObject school = store.find("schools", Store.str(user, "school_id"));
        JsonObject out = new JsonObject();
        out.add("id", user.get("id"));
        out.add("name", user.get("name"));
        out.add("email", user.get("email"));
        out.add("picture_url", user.get("picture_url"));
        out.add("role", user.get("role"));
        out.add("permissions", user.has("permissions") ? user.get("permissions") : new JsonArray());
        out.addProperty("active", !user.has("active") || user.get("active").getAsBoolean());
        out.addProperty("session_token", Auth.tokenOf(req));
        out.addProperty("visitor_id", "web:" + Store.str(user, "id"));
        out.addProperty("client_id", school == null ? null : Store.str(school, "organization_id"));
        out.add("flags", school != null && school.has("flags") ? school.get("flags") : new JsonObject());
        JsonObject settings = new JsonObject();
        String zone = Store.str(user, "time_zone");
        settings.addProperty("time_zone", zone != null ? zone : school == null ? null : Store.str(school, "time_zone"));
        out.add("settings", settings);
        return out;
    }

    static JsonArray wards(Store store, String userId) {
        JsonArray out = new JsonArray();
        for (String wardId : Store.strings(store.get("users", userId), "ward_ids")) {
            JsonObject ward = Store.without(store.get("users", wardId), "password", "pending_code", "one_time_code");
            ward.add("classes", Store.array(classesOf(store, wardId)));
            out.add(ward);
        }
        return out;
    }

    static List<JsonObject> classesOf(Store store, String userId) {
        List<String> ids = Store.strings(store.get("users", userId), "class_ids");
        return store.where("classes", c -> ids.contains(Store.str(c, "id")));
    }

    /** The user's own classes and, for a parent, the wards' classes. */
    static List<JsonObject> visibleClasses(Store store, String userId) {
        List<String> ids = new java.util.ArrayList<>(Store.strings(store.get("users", userId), "class_ids"));
        for (String wardId : Store.strings(store.get("users", userId), "ward_ids")) {
            ids.addAll(Store.strings(store.get("users", wardId), "class_ids"));
        }
        return store.where("classes", c -> ids.contains(Store.str(c, "id")));
    }

    /** The class, if it is one of the user's (or the wards'); else 404. */
    static JsonObject visibleClass(Store store, Request req, String classId) {
        boolean mine = visibleClasses(store, req.userId).stream().anyMatch(c -> Store.has(c, "id", classId));
        if (!mine) throw new HttpError(404, "class " + classId + " not found");
        return store.get("classes", classId);
    }

    private static void ownUser(Request req) {
        String userId = req.param("userId");
        if (!"me".equals(userId) && !req.userId.equals(userId)) throw new HttpError(403, "not your account");
    }

    private static JsonObject findUser(Store store, String name) {
        JsonObject user = findUserOrNull(store, name);
        if (user == null) throw new HttpError(404, "no such user");
        return user;
    }

    private static JsonObject findUserOrNull(Store store, String name) {
        if (name == null) return null;
        for (JsonObject user : store.all("users")) {
            if (name.equalsIgnoreCase(Store.str(user, "username")) || name.equalsIgnoreCase(Store.str(user, "email"))
                || name.equals(Store.str(user, "phone"))) {
                return user;
            }
        }
        return null;
    }

    private static Reply invalidGrant(String message) {
        return Reply.json(400, error("invalid_grant", message));
    }

    private static JsonObject error(String code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error", code);
        out.addProperty("error_description", message);
        return out;
    }

    private static JsonObject message(String key, String value) {
        JsonObject out = new JsonObject();
        out.addProperty(key, value);
        return out;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
