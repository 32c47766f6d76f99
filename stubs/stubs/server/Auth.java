/*
 * Part of the stand-in for the app's backend (see StubServer): the auth service's tokens. Sign-in
 * checks the password and issues an access token (an unsigned JWT naming the user) and a refresh
 * token; refreshing issues a new access token and the old one stops working.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Auth {

    /** Access tokens live this long (seconds); -Dstubs.tokenSeconds shortens it to try refreshing. */
    static final long LIFETIME = Long.getLong("stubs.tokenSeconds", 3600);

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> accessUser = new LinkedHashMap<>();
    private final Map<String, Long> accessExpiry = new LinkedHashMap<>();
    private final Map<String, String> refreshUser = new LinkedHashMap<>();
    private final Map<String, String> refreshAccess = new LinkedHashMap<>();

    Auth(Store store) {
        this.store = store;
    }

    /** The user with this username (or e-mail or phone) and password, else null. */
    public JsonObject checkPassword(String username, String password) {
        if (username == null || password == null) return null;
        for (JsonObject user : store.all("users")) {
            boolean named = username.equalsIgnoreCase(Store.str(user, "username"))
                || username.equalsIgnoreCase(Store.str(user, "email"))
                || username.equals(Store.str(user, "phone"));
            if (named && password.equals(Store.str(user, "password"))) return user;
        }
        return null;
    }

    /** A new access and refresh token pair for the user, in the OAuth token answer's form. */
    public synchronized JsonObject issue(String userId) {
        String refresh = randomToken();
        refreshUser.put(refresh, userId);
        return answer(newAccess(userId, refresh), refresh, userId);
    }

    /** A new access token for a refresh token (the old access token stops working), else null. */
    public synchronized JsonObject refresh(String refreshToken) {
        String userId = refreshToken == null ? null : refreshUser.get(refreshToken);
        if (userId == null) return null;
        revokeAccess(refreshAccess.get(refreshToken));
        return answer(newAccess(userId, refreshToken), refreshToken, userId);
    }

    /** Ends the session that the access token belongs to (sign-out). */
    public synchronized void revoke(String accessToken) {
        refreshAccess.entrySet().removeIf(e -> {
            if (!e.getValue().equals(accessToken)) return false;
            refreshUser.remove(e.getKey());
            return true;
        });
        revokeAccess(accessToken);
    }

    /** The user id a request's token stands for: "Authorization: <scheme> <token>", else a "token" query parameter. */
    public synchronized String userFor(StubServer.Request request) {
        String token = tokenOf(request);
        if (token == null) return null;
        Long expiry = accessExpiry.get(token);
        if (expiry == null || expiry < System.currentTimeMillis()) return null;
        return accessUser.get(token);
    }

    static String tokenOf(StubServer.Request request) {
        String value = request.header("Authorization");
        if (value == null) value = request.query.get("token");
        if (value == null || value.isBlank()) return null;
        value = value.trim();
        int space = value.indexOf(' ');
        return space < 0 ? value : value.substring(space + 1).trim();
    }

    private String newAccess(String userId, String refresh) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", userId);
        claims.add("user_id", store.get("users", userId).get("id"));
        claims.addProperty("role", Store.str(store.find("users", userId), "role"));
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + LIFETIME);
        claims.addProperty("jti", randomToken());
        String token = b64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + b64(claims.toString()) + ".";
        accessUser.put(token, userId);
        accessExpiry.put(token, (now + LIFETIME) * 1000);
        refreshAccess.put(refresh, token);
        return token;
    }

    /** The access token runs out now (its session and refresh token stay). */
    public synchronized void expire(String accessToken) {
        if (accessExpiry.containsKey(accessToken)) accessExpiry.put(accessToken, 0L);
    }

    private void revokeAccess(String token) {
        if (token == null) return;
        accessUser.remove(token);
        accessExpiry.remove(token);
    }

    private JsonObject answer(String access, String refresh, String userId) {
        JsonObject out = new JsonObject();
        out.addProperty("access_token", access);
        out.addProperty("refresh_token", refresh);
        out.addProperty("token_type", "Bearer");
        out.addProperty("expires_in", LIFETIME);
        out.addProperty("created_at", System.currentTimeMillis() / 1000);
        JsonObject user = store.find("users", userId);
        out.add("user_id", user == null ? null : user.get("id"));
        return out;
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
