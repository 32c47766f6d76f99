// Stand-in for LaunchDarkly's Android SDK (com.launchdarkly.sdk.android.LDClient), which no
// registry here serves. The app's code reaches into the client's minified fields (H context, I
// context store, J events, K connectivity, L logging, M instances, N context decorator); the
// stand-in keeps those shapes and does the real work plainly: when the context changes, the
// flags of the new context are fetched from the flags service (GET <base>api/v1/flags?context=KEY,
// a JSON object of flag name to boolean, served by the stand-in server) and kept for
// boolVariation.
package com.launchdarkly.sdk.android;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.launchdarkly.sdk.LDContext;
import com.launchdarkly.sdk.h_2;
import com.launchdarkly.sdk.i_2;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import subsystems.ClientContextData;
import subsystems.DataSource;

public final class LDClient {
    /** Every client made by init, by environment key. */
    public static Map<Object, LDClient> M;

    /** Adds the automatic attributes to a context; the stand-in adds none. */
    public static final Decorator N = new Decorator();

    public f_2 H;
    public final ContextStore I = new ContextStore();
    public final Events J = new Events();
    public final Connectivity K;
    public final Logging L = new Logging();

    /** The flags of the current context. */
    public final Map<String, Boolean> flags = new ConcurrentHashMap<>();

    private LDClient(String environmentKey, String baseUrl) {
        H = new f_2(new ClientContextData(environmentKey, baseUrl, null, null, null, null, null, null, null, null,
                null, null, null), null, null, null, null);
        K = new Connectivity(this);
    }

    /**
     * Makes (once per environment key and flags service) the client whose flags come from baseUrl;
     * another base URL (a new stand-in server) gets a new client.
     */
    public static synchronized LDClient init(String environmentKey, String baseUrl) {
        if (M == null) {
            M = new ConcurrentHashMap<>();
        }
        LDClient client = M.get(environmentKey);
        if (client == null || !String.valueOf(baseUrl).equals(String.valueOf(client.H.a))) {
            client = new LDClient(environmentKey, baseUrl);
            M.put(environmentKey, client);
        }
        return client;
    }

    public boolean boolVariation(String flag, boolean defaultValue) {
        Boolean value = flags.get(flag);
        return value == null ? defaultValue : value;
    }

    public static final class Decorator {
        public LDContext k(LDContext context) {
            return context;
        }
    }

    public static final class ContextStore {
        public volatile LDContext current;

        public void e(LDContext context) {
            current = context;
        }
    }

    public static final class Logging {
        public final Object channel = new logs.LogChannel("LaunchDarkly");
    }

    public static final class Events {
        public final EventProcessor H = new EventProcessor();
    }

    public static final class EventProcessor {
        public final AtomicBoolean closed = new AtomicBoolean(false);
        public final LinkedBlockingQueue<Object> inbox = new LinkedBlockingQueue<>(100);
        public boolean inboxFull;
        public final Logger logger = new Logger();
    }

    public static final class Logger {
        public void warn(String message) {
            android.util.Log.w("LaunchDarkly", message);
        }
    }

    public static final class State {
        /** Forced offline. */
        public final AtomicBoolean O = new AtomicBoolean(false);
    }

    public static final class Connectivity {
        private final LDClient client;
        public final AtomicReference<DataSource> n = new AtomicReference<>();
        public final AtomicReference<LDContext> o = new AtomicReference<>();
        public final State b = new State();

        Connectivity(LDClient client) {
            this.client = client;
            // A client always has a context: an anonymous one until the app identifies a user.
            this.o.set(LDContext.a(new i_2(new h_2("anonymous"))));
        }

        /** Fetches the flags of the current context in the background, then tells the callback. */
        public void c(boolean mustReinitialize, E_2 onDone) {
            LDContext context = o.get();
            Object base = client.H.a;
            Thread thread = new Thread(() -> {
                try {
                    if (context != null && base != null) {
                        // The old flags stay readable until the new ones are in.
                        Map<String, Boolean> fetched = fetch(String.valueOf(base), context.c());
                        client.flags.keySet().retainAll(fetched.keySet());
                        client.flags.putAll(fetched);
                    }
                } catch (Exception e) {
                    android.util.Log.w("LaunchDarkly", "flags not fetched: " + e);
                } finally {
                    onDone.b(null);
                }
            }, "flags-fetch");
            thread.setDaemon(true);
            thread.start();
        }

        private static Map<String, Boolean> fetch(String base, String key) throws Exception {
            String url = (base.endsWith("/") ? base : base + "/") + "api/v1/flags?context="
                    + URLEncoder.encode(key, StandardCharsets.UTF_8.name());
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                Map<String, Boolean> flags = new Gson().fromJson(reader, new TypeToken<Map<String, Boolean>>() {}.getType());
                return flags == null ? Map.of() : flags;
            } finally {
                connection.disconnect();
            }
        }
    }
}
