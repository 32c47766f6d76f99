/*
 * Part of the stand-in for the app's backend (see StubServer): the web pages of sign-in through a
 * provider. The app's web view opens the auth service's authorize address; without a sign-in it
 * goes on to the auth service's sign-in page (its address is the seed's "sso" row "portal"), which
 * the app's web client swaps for the provider's page the user picked (/users/auth/<provider>). The
 * provider page offers the provider's accounts kept in the seed ("provider_accounts") as links and
 * a form for e-mail and password; either ends in a redirect to the app's redirect_uri carrying an
 * authorization code and the tokens (auth._token.branelor, auth._refresh_token.branelor). The
 * pending sign-in is kept under the cookie sso_session.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Request;

final class ProviderSignInRoutes {
    private ProviderSignInRoutes() {
    }

    /** The provider paths the app's sign-in buttons name, with the name each page shows. */
    static final Map<String, String> PROVIDERS = new LinkedHashMap<>();

    static {
        PROVIDERS.put("google_oauth2", "Google");
        PROVIDERS.put("microsoft_graph", "Microsoft");
        PROVIDERS.put("facebook", "Facebook");
        PROVIDERS.put("district_openid_connect", "your school district");
        PROVIDERS.put("enterprise_openid_connect", "your company");
    }

    static void register(StubServer server) {
        Store store = server.store();
        Auth auth = server.auth();

        server.open("GET", "/users/sign_in", req -> signInPage());
        server.open("GET", "/users/auth/{provider}", req -> providerPage(store, req.param("provider"), null));
        server.open("GET", "/users/auth/{provider}/callback", req -> providerCallback(store, auth, req));
        server.open("POST", "/users/auth/{provider}/callback", req -> providerCallback(store, auth, req));
        server.open("GET", "/auth/app_oidc/callback", ProviderSignInRoutes::appCallback);
    }

    /**
     * GET /oauth/authorize without username and password (AuthRoutes hands it here): the sign-in
     * starts, kept under a cookie, and the browser goes to the auth service's sign-in page.
     */
    static Object startSignIn(Store store, Request req) {
        JsonObject session = new JsonObject();
        session.addProperty("id", java.util.UUID.randomUUID().toString());
        session.addProperty("redirect_uri", req.require("redirect_uri"));
        session.addProperty("client_id", req.field("client_id"));
        store.insert("sso_sessions", session);
        JsonObject portal = store.get("sso", "portal");
        Reply reply = Reply.redirect(Store.str(portal, "sign_in_page"));
        reply.headers.put("Set-Cookie", "sso_session=" + Store.str(session, "id") + "; Path=/; HttpOnly");
        return reply;
    }

    private static Object signInPage() {
        StringBuilder links = new StringBuilder();
        for (Map.Entry<String, String> p : PROVIDERS.entrySet()) {
            links.append("<p><a href=\"/users/auth/").append(p.getKey()).append("\">Sign in with ")
                .append(esc(p.getValue())).append("</a></p>\n");
        }
        return html("Sign in", "<h1>Sign in</h1>\n" + links);
    }

    /** The provider's sign-in page: its accounts in the seed as links, and the e-mail and password form. */
    private static Object providerPage(Store store, String provider, String error) {
        String name = PROVIDERS.get(provider);
        if (name == null) throw new StubServer.HttpError(404, "no provider " + provider);
        String callback = "/users/auth/" + provider + "/callback";
        StringBuilder body = new StringBuilder("<h1>Sign in with " + esc(name) + "</h1>\n<p>to continue to the school app</p>\n");
        if (error != null) body.append("<p>").append(esc(error)).append("</p>\n");
        for (JsonObject account : store.where("provider_accounts", "provider", provider)) {
            JsonObject user = store.find("users", Store.str(account, "user_id"));
            if (user == null) continue;
            body.append("<p><a href=\"").append(callback).append("?account=").append(enc(Store.str(account, "id")))
                .append("\">Continue as ").append(esc(Store.str(user, "email"))).append("</a></p>\n");
        }
        body.append("<form method=\"post\" action=\"").append(callback).append("\">\n")
            .append("<label>Email <input type=\"email\" name=\"email\"></label>\n")
            .append("<label>Password <input type=\"password\" name=\"password\"></label>\n")
            .append("<button type=\"submit\">Sign in</button>\n</form>\n");
        return html("Sign in with " + name, body.toString());
    }

    /**
     * The provider's answer: the account picked or the e-mail and password typed. The pending
     * sign-in (cookie sso_session) ends in a redirect to its redirect_uri with a code and tokens.
     */
    private static Object providerCallback(Store store, Auth auth, Request req) {
        String provider = req.param("provider");
        JsonObject user;
        String accountId = req.field("account");
        if (accountId != null) {
            JsonObject account = store.find("provider_accounts", accountId);
            user = account == null || !provider.equals(Store.str(account, "provider")) ? null
                : store.find("users", Store.str(account, "user_id"));
        } else {
            user = auth.checkPassword(req.field("email"), req.field("password"));
        }
        if (user == null) return providerPage(store, provider, "Wrong email or password.");
        String sessionId = cookie(req, "sso_session");
        JsonObject session = sessionId == null ? null : store.find("sso_sessions", sessionId);
        if (session == null) throw new StubServer.HttpError(400, "no sign-in in progress");
        store.remove("sso_sessions", sessionId);
        JsonObject code = new JsonObject();
        code.addProperty("id", java.util.UUID.randomUUID().toString());
        code.add("user_id", user.get("id"));
        store.insert("auth_codes", code);
        JsonObject tokens = auth.issue(Store.str(user, "id"));
        String redirect = Store.str(session, "redirect_uri");
        return Reply.redirect(redirect + (redirect.contains("?") ? "&" : "?")
            + "code=" + enc(Store.str(code, "id"))
            + "&auth._token.branelor=" + enc(Store.str(tokens, "access_token"))
            + "&auth._refresh_token.branelor=" + enc(Store.str(tokens, "refresh_token")));
    }

    /** Where the sign-in ends: a page saying so, or an error answer carrying mobile_error. */
    private static Object appCallback(Request req) {
        String error = req.field("mobile_error");
        if (error != null) throw new StubServer.HttpError(400, error);
        return html("Signed in", "<h1>Signed in</h1>\n<p>Returning to the app.</p>\n");
    }

    private static String cookie(Request req, String name) {
        String header = req.header("Cookie");
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html>\n<html><head><title>" + esc(title) + "</title></head><body>\n" + body + "</body></html>\n";
        return Reply.bytes(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }
}
