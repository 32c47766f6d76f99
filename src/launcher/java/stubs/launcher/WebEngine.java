/*
 * The phone's web engine for the launcher: Robolectric's WebView loads nothing, so this does what a
 * real engine does with the app's WebViews and nothing of the app's. When the app has loaded a URL
 * into a WebView (Robolectric's ShadowWebView records it), the page is fetched; a host named in the
 * launcher's host setting is reached at the stand-in server, as a hosts file would route it. The
 * engine follows redirects, keeps cookies in the WebView cookie store (android.webkit.CookieManager),
 * asks the app's WebViewClient before each navigation that the page starts (links, redirects) as
 * shouldOverrideUrlLoading, and tells it onPageStarted, onReceivedHttpError (an answer of 400 or
 * more), onReceivedError (a host it cannot reach) and onPageFinished. The page's text, links, form
 * fields and buttons are kept so the launcher can show them and a user can tap and type on them.
 */
package stubs.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Keeps four pieces of state: the server base, the set of routed hosts, each view's current page
 * and each view's history of pages, with both maps keyed by view identity. The launcher calls pump
 * after the app has run so that the loads it asked for are carried out. It then reads results
 * through shownPages, lines and page, and acts through tap and type, which navigate by themselves.
 */
public final class WebEngine {

    /** One thing on a page, in page order. */
    public static final class Item {
        /**
         * Set only by parse, show, showData and unreachable, so it is always one of these four
         * words; lines and tap switch on it.
         */
        public final String kind; // text, link, field, button
        public final String text;
        /**
         * Only links have an href; it is kept as written in the page and resolved against the page
         * URL only when tapped.
         */
        final String href;
        /**
         * Fields and buttons of one HTML form share a single Form object, so a value typed into
         * any field is sent by any button of that form.
         */
        final Form form;
        /**
         * For a field, the input's name (empty if it has none); for a button, its name attribute,
         * which may be null or empty, and then submit sends no pair for it.
         */
        final String name;
        final String type;

        Item(String kind, String text, String href, Form form, String name, String type) {
            this.kind = kind;
            this.text = text;
            this.href = href;
            this.form = form;
            this.name = name;
            this.type = type;
        }
    }

    /** A form of the page: where it goes, how, its hidden fields and what the user typed. */
    static final class Form {
        /**
         * An empty action means the form goes back to the page's own URL (see submit).
         */
        String action = "";
        /**
         * Upper-cased by parse, so submit's test for "POST" also matches method="post".
         */
        String method = "GET";
        /**
         * Holds hidden and visible fields by name, in page order; a later input with the same name
         * replaces the earlier value.
         */
        final Map<String, String> values = new LinkedHashMap<>();
    }

    /** The page a WebView shows. */
    public static final class Page {
        /**
         * The address after redirects, the base URL given with loadDataWithBaseURL, or
         * about:blank.
         */
        public final String url;
        /**
         * It is 0 for a page built by unreachable, where no answer was received.
         */
        public final int status;
        public String title = "";
        public final List<Item> items = new ArrayList<>();

        Page(String url, int status) {
            this.url = url;
            this.status = status;
        }
    }

    /**
     * The defaults describe an empty HTML answer, which is what an about: URL gets: parse finds no
     * items in it.
     */
    private static final class Response {
        int status;
        String location;
        String contentType = "text/html";
        byte[] body = new byte[0];
    }

    private final String server;
    /**
     * Host names are trimmed and lower-cased; routed compares lower-cased hosts against this set.
     */
    private final Set<String> hosts = new LinkedHashSet<>();
    /**
     * Identity maps, so two views are never confused even if WebView equality were redefined.
     */
    private final Map<WebView, Page> pages = new IdentityHashMap<>();
    /** Each view's pages in its history's order, so that going back shows the page before again. */
    private final Map<WebView, List<Page>> visited = new IdentityHashMap<>();

    /** @param serverUrl the stand-in server; @param routedHosts the hosts sent to it (the launcher's setting) */
    public WebEngine(String serverUrl, Collection<String> routedHosts) {
        this.server = serverUrl.replaceAll("/+$", "");
        for (String host : routedHosts) {
            // Blank entries in the setting are skipped rather than added as an empty host.
            if (!host.trim().isEmpty()) hosts.add(host.trim().toLowerCase(Locale.ROOT));
        }
        // The server's own host is always routed, so links that name the server directly also
        // load.
        hosts.add(Uri.parse(serverUrl).getHost());
        // Takes effect on ShadowWebView's static factory field, so it covers every WebView created
        // afterwards, not only those this engine loads.
        answerSafeBrowsing();
    }

    /**
     * WebView.startSafeBrowsing: a phone's engine answers the app's callback once Safe Browsing has
     * started or failed to. Robolectric's stand-in engine never answers; this one answers false
     * (there is no Safe Browsing service here), on the main thread, as the engine would.
     */
    private static void answerSafeBrowsing() {
        try {
            Class<?> providerType = Class.forName("android.webkit.WebViewFactoryProvider");
            Class<?> staticsType = Class.forName("android.webkit.WebViewFactoryProvider$Statics");
            // Takes Robolectric's current provider and wraps it, so every call except the one
            // answered here still goes to it.
            Object provider = ReflectionHelpers.callStaticMethod(ShadowWebView.class, "getFactory");
            Object statics = providerType.getMethod("getStatics").invoke(provider);
            // Proxy over the Statics interface that intercepts only initSafeBrowsing(context,
            // callback) and delegates every other method to the real statics.
            Object answering = java.lang.reflect.Proxy.newProxyInstance(staticsType.getClassLoader(), new Class<?>[]{staticsType},
                (proxy, method, args) -> {
                    if (method.getName().equals("initSafeBrowsing") && args != null && args.length == 2
                        && args[1] instanceof android.webkit.ValueCallback) {
                        @SuppressWarnings("unchecked")
                        android.webkit.ValueCallback<Boolean> callback = (android.webkit.ValueCallback<Boolean>) args[1];
                        // Posted rather than called directly, so the callback runs after
                        // startSafeBrowsing has returned, on a later turn of the main looper.
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onReceiveValue(false));
                        return null;
                    }
                    return method.invoke(statics, args);
                });
            // Second proxy over the provider: getStatics returns the answering statics, and every
            // other call is forwarded unchanged.
            Object wrapped = java.lang.reflect.Proxy.newProxyInstance(providerType.getClassLoader(), new Class<?>[]{providerType},
                (proxy, method, args) -> method.getName().equals("getStatics") ? answering : method.invoke(provider, args));
            // Storing it in the shadow's static field makes later WebView calls find the wrapped
            // provider.
            ReflectionHelpers.setStaticField(ShadowWebView.class, "webViewFactoryProvider", wrapped);
        } catch (ReflectiveOperationException e) {
            // Fails loudly, because otherwise an app that waits for its Safe Browsing callback
            // would wait forever.
            throw new IllegalStateException("cannot answer WebView.startSafeBrowsing", e);
        }
    }

    /**
     * Null until this engine has shown something in the view.
     */
    public Page page(WebView view) {
        return pages.get(view);
    }

    // ---- loads the app asked for ----------------------------------------------------------------

    /** Loads what the app's WebViews under these roots were told to load; true if any page loaded. */
    public boolean pump(List<View> roots) {
        // Runs up to 20 rounds, because the app's callbacks (onPageFinished, a redirect it
        // overrides) may load more into the same or another view. Each round walks the views
        // again, so views added by callbacks are found. The loop stops at the first round that
        // loads nothing, and the cap ends an app that keeps reloading.
        boolean any = false;
        for (int round = 0; round < 20; round++) {
            boolean loaded = false;
            for (View root : roots) {
                for (WebView view : webViews(root, new ArrayList<>())) {
                    ShadowWebView shadow = shadowOf(view);
                    String url = shadow.getLastLoadedUrl();
                    // Data and goBack are checked only when no URL is pending; pending data stays
                    // on the shadow and is shown in a later round.
                    if (url == null && showData(view, shadow)) loaded = true;
                    if (url == null && wentBack(view, shadow)) loaded = true;
                    if (url == null) continue;
                    // Taken: the next loadUrl (even of the same address) is a new load.
                    ReflectionHelpers.setField(shadow, "lastUrl", null);
                    navigate(view, url, "GET", null, false);
                    loaded = true;
                }
            }
            if (!loaded) break;
            any = true;
        }
        return any;
    }

    /**
     * Depth-first and in order of children, appending to out and returning it; a WebView's own
     * children are walked too, since it is a ViewGroup.
     */
    static List<WebView> webViews(View view, List<WebView> out) {
        if (view instanceof WebView) out.add((WebView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) webViews(group.getChildAt(i), out);
        }
        return out;
    }

    /** The WebViews under the root that are on screen with a page. */
    public List<WebView> shownPages(View root) {
        List<WebView> out = new ArrayList<>();
        for (WebView view : webViews(root, new ArrayList<>())) {
            // isShown needs the view and each of its ancestors visible and attached, so pages in
            // hidden views cannot be tapped or typed on.
            if (view.isShown() && pages.containsKey(view)) out.add(view);
        }
        return out;
    }

    // ---- what a user does on a page ---------------------------------------------------------------

    /** Taps the link or button reading this text on a shown page under the root; false if there is none. */
    public boolean tap(View root, String text) {
        // Two passes: an exact match on any shown page wins over a loose one (trimmed, case
        // ignored) on an earlier page. Within a pass, the first match in view order and then page
        // order is acted on.
        for (boolean exact : new boolean[]{true, false}) {
            for (WebView view : shownPages(root)) {
                Page page = pages.get(view);
                for (Item item : page.items) {
                    // Text items and fields are never tapped; a field is reached through type.
                    if (!(item.kind.equals("link") || item.kind.equals("button")) || !same(text, item.text, exact)) continue;
                    if (item.kind.equals("link")) {
                        // byPage is true, so the app's shouldOverrideUrlLoading is asked before
                        // the link loads.
                        navigate(view, resolve(page.url, item.href), "GET", null, true);
                    } else {
                        submit(view, page, item);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** Types into the page's field with this name (or label); false if a shown page has none. */
    public boolean type(View root, String name, String text) {
        for (WebView view : shownPages(root)) {
            for (Item item : pages.get(view).items) {
                // Matches by exact field name, or by hint text with case ignored; buttons and
                // hidden inputs are not items of kind field and are never matched.
                if (item.kind.equals("field") && (name.equals(item.name) || name.equalsIgnoreCase(item.text))) {
                    // Written into the shared form, so lines shows it and any button of that form
                    // sends it.
                    item.form.values.put(item.name, text);
                    return true;
                }
            }
        }
        return false;
    }

    /** The lines a user sees on the page: text, links, fields (hint or typed value) and buttons. */
    public List<String> lines(WebView view) {
        List<String> out = new ArrayList<>();
        Page page = pages.get(view);
        // A view with no page gives an empty list, not even the header line.
        if (page == null) return out;
        out.add("[web page " + page.url + "]");
        for (Item item : page.items) {
            switch (item.kind) {
                case "link":
                    out.add(item.text + "   [link]");
                    break;
                case "button":
                    out.add(item.text + "   [button]");
                    break;
                case "field": {
                    String value = item.form.values.get(item.name);
                    boolean empty = value == null || value.isEmpty();
                    String shown = empty ? "(" + item.text + ")"
                        : "password".equals(item.type) ? value.replaceAll(".", "•") : value;
                    out.add(shown + "   [" + item.name + "]");
                    break;
                }
                default:
                    out.add(item.text);
            }
        }
        return out;
    }

    private void submit(WebView view, Page page, Item button) {
        Form form = button.form;
        // Builds a form-urlencoded string from all the form's values in page order, then the
        // button's own pair if it has a name. For values {q: "a b"} and a button named go reading
        // Search, this gives "q=a+b&go=Search".
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> field : form.values.entrySet()) {
            if (data.length() > 0) data.append('&');
            data.append(enc(field.getKey())).append('=').append(enc(field.getValue()));
        }
        if (button.name != null && !button.name.isEmpty()) {
            if (data.length() > 0) data.append('&');
            data.append(enc(button.name)).append('=').append(enc(button.text));
        }
        String action = resolve(page.url, form.action.isEmpty() ? page.url : form.action);
        if (form.method.equals("POST")) {
            // POST sends the data as the body, and navigate does not ask the client first.
            navigate(view, action, "POST", data.toString(), true);
        } else {
            // GET drops any query already in the action and puts the form data in its place:
            // "/find?x=1" with "q=a" gives "/find?q=a". With no data, the bare address is used.
            String base = action.contains("?") ? action.substring(0, action.indexOf('?')) : action;
            navigate(view, data.length() == 0 ? base : base + "?" + data, "GET", null, true);
        }
    }

    // ---- navigation -------------------------------------------------------------------------------

    /**
     * Loads the URL into the view as the engine would. A navigation the page starts (a link, a form
     * sent with GET) and every redirect is first offered to the app's shouldOverrideUrlLoading; a
     * load the app asked for with loadUrl and a form sent with POST are not (as in Android's WebView).
     */
    void navigate(WebView view, String url, String method, String body, boolean byPage) {
        WebViewClient client = client(view);
        boolean redirect = false;
        // At most ten hops; if every hop is a redirect, the loop ends with no page shown and no
        // callback.
        for (int hop = 0; hop < 10; hop++) {
            // Asked on every redirect, and on the first hop only for a GET started by the page.
            // The request always reports GET, and its gesture flag mirrors byPage.
            boolean ask = redirect || (byPage && !method.equals("POST"));
            // If the app takes the navigation, nothing loads and the view keeps its current page.
            if (ask && client.shouldOverrideUrlLoading(view, request(url, redirect, byPage, "GET"))) return;
            Response response;
            String scheme = Uri.parse(url).getScheme();
            // An about: URL, such as about:blank, gets an empty 200 answer without any fetch.
            if ("about".equals(scheme)) {
                response = new Response();
                response.status = 200;
            } else if (!routed(url)) {
                unreachable(view, client, url);
                return;
            } else {
                try {
                    response = fetch(view, url, method, body);
                } catch (IOException e) {
                    // A failed connection (refused, reset) is reported like an unknown host.
                    unreachable(view, client, url);
                    return;
                }
            }
            // A 3xx with a Location is followed: the location is resolved against the current URL,
            // and the next hop is a GET without a body. A 3xx without a Location is shown as a
            // page.
            if (response.status >= 300 && response.status < 400 && response.location != null) {
                url = resolve(url, response.location);
                method = "GET";
                body = null;
                redirect = true;
                continue;
            }
            show(view, client, url, response);
            return;
        }
    }

    private void show(WebView view, WebViewClient client, String url, Response response) {
        Page page = new Page(url, response.status);
        // HTML is parsed into items; any other non-empty body becomes one text item; an empty
        // non-HTML body gives a page with no items.
        if (response.contentType.contains("html")) {
            parse(new String(response.body, StandardCharsets.UTF_8), page);
        } else if (response.body.length > 0) {
            page.items.add(new Item("text", new String(response.body, StandardCharsets.UTF_8).trim(), null, null, null, null));
        }
        // The page is made current before the callbacks run, so a client that calls page(view)
        // from onPageStarted already sees it; doUpdateVisitedHistory fires before onPageStarted.
        visit(view, client, page);
        client.onPageStarted(view, url, null);
        if (response.status >= 400) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", response.contentType);
            // Parameters are dropped for the MIME type: "text/html; charset=utf-8" gives
            // "text/html". The encoding is always reported as utf-8.
            String mime = response.contentType.split(";")[0].trim();
            client.onReceivedHttpError(view, request(url, false, false, "GET"),
                new WebResourceResponse(mime, "utf-8", response.status, "Error " + response.status, headers,
                    new ByteArrayInputStream(response.body)));
        }
        // onPageFinished follows the HTTP error, so the client sees it for error pages too.
        client.onPageFinished(view, url);
    }

    /** Shows the content the app handed over as data (loadData, loadDataWithBaseURL); false if none. */
    private boolean showData(WebView view, ShadowWebView shadow) {
        ShadowWebView.LoadDataWithBaseURL withBase = shadow.getLastLoadDataWithBaseURL();
        ShadowWebView.LoadData data = shadow.getLastLoadData();
        // Data given with a base URL takes precedence when both kinds are pending.
        if (withBase == null && data == null) return false;
        // Taken: the next load of the same data is a new load.
        ReflectionHelpers.setField(shadow, "lastLoadDataWithBaseURL", null);
        ReflectionHelpers.setField(shadow, "lastLoadData", null);
        String body = withBase != null ? withBase.data : data.data;
        String mime = withBase != null ? withBase.mimeType : data.mimeType;
        // Plain loadData is base64-decoded when its encoding says base64, and percent-decoded
        // otherwise ("%3Cp%3E" becomes "<p>"). Data given with a base URL is used as it stands.
        if (withBase == null && "base64".equals(data.encoding)) {
            body = new String(android.util.Base64.decode(body, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
        } else if (withBase == null) {
            body = Uri.decode(body);
        }
        String url = withBase != null && withBase.baseUrl != null ? withBase.baseUrl : "about:blank";
        Page page = new Page(url, 200);
        // A missing MIME type is treated as HTML. No HTTP error is reported, and the status is
        // always 200.
        if (mime == null || mime.contains("html")) parse(body == null ? "" : body, page);
        else page.items.add(new Item("text", body.trim(), null, null, null, null));
        WebViewClient client = client(view);
        visit(view, client, page);
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        return true;
    }

    /**
     * The same host-lookup error is reported whatever kept the page from loading, through the
     * four-argument onReceivedError.
     */
    @SuppressWarnings("deprecation")
    private void unreachable(WebView view, WebViewClient client, String url) {
        // Status 0 and a fixed title, with one line naming the host, so the launcher shows an
        // error page in place of the old one.
        Page page = new Page(url, 0);
        page.title = "Webpage not available";
        page.items.add(new Item("text", "This site can't be reached: " + Uri.parse(url).getHost(), null, null, null, null));
        visit(view, client, page);
        client.onPageStarted(view, url, null);
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(view, url);
    }

    /** The page becomes the view's current one and enters its history, as the engine tells the client. */
    private void visit(WebView view, WebViewClient client, Page page) {
        // The shadow's history is pushed first, so the index read next is the one it holds after
        // this entry.
        shadowOf(view).pushEntryToHistory(page.url);
        List<Page> history = visited.computeIfAbsent(view, v -> new ArrayList<>());
        int index = ReflectionHelpers.getField(shadowOf(view), "historyIndex");
        // Entries of this list from that index on are dropped before the page is appended, keeping
        // this list in step with the index that wentBack later reads; min guards an index past the
        // list's end.
        history.subList(Math.min(index, history.size()), history.size()).clear();
        history.add(page);
        pages.put(view, page);
        client.doUpdateVisitedHistory(view, page.url, false);
    }

    /** After the app's goBack, the page before shows again (loaded anew); false if the view did not go back. */
    private boolean wentBack(WebView view, ShadowWebView shadow) {
        List<Page> history = visited.get(view);
        int index = ReflectionHelpers.getField(shadow, "historyIndex");
        // Nothing happens unless the shadow's index names a stored page other than the current one
        // (compared by identity); an index out of range also gives false.
        if (history == null || index < 0 || index >= history.size() || history.get(index) == pages.get(view)) return false;
        // The stored Page is shown again as it was, without a fetch and without a new history
        // entry.
        Page page = history.get(index);
        pages.put(view, page);
        WebViewClient client = client(view);
        client.onPageStarted(view, page.url, null);
        client.doUpdateVisitedHistory(view, page.url, false);
        client.onPageFinished(view, page.url);
        return true;
    }

    /**
     * Falls back to a plain WebViewClient, whose callbacks do nothing and whose
     * shouldOverrideUrlLoading returns false, so callers need no null checks.
     */
    private static WebViewClient client(WebView view) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        return client != null ? client : new WebViewClient();
    }

    private boolean routed(String url) {
        String host = Uri.parse(url).getHost();
        String scheme = Uri.parse(url).getScheme();
        return host != null && ("http".equals(scheme) || "https".equals(scheme))
            && hosts.contains(host.toLowerCase(Locale.ROOT));
    }

    /** Fetches the URL from the stand-in server, sending and keeping the cookies of its address. */
    private Response fetch(WebView view, String url, String method, String body) throws IOException {
        URI uri = URI.create(url);
        String target = server + (uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath())
            + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        // Redirects are left to navigate, so each hop can be offered to the client and its cookies
        // kept.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "text/html,*/*");
        String agent = view.getSettings().getUserAgentString();
        if (agent != null) connection.setRequestProperty("User-Agent", agent);
        CookieManager cookies = CookieManager.getInstance();
        // Cookies are looked up and stored under the page's own address, not the server's, so each
        // routed host keeps its own cookies.
        String cookie = cookies.getCookie(url);
        if (cookie != null && !cookie.isEmpty()) connection.setRequestProperty("Cookie", cookie);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        Response response = new Response();
        response.status = connection.getResponseCode();
        response.location = connection.getHeaderField("Location");
        if (connection.getContentType() != null) response.contentType = connection.getContentType();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // Header names are matched ignoring case (the stand-in server sends "Set-cookie").
            if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie") || !cookies.acceptCookie()) continue;
            for (String set : header.getValue()) cookies.setCookie(url, set);
        }
        // The body of an answer of 400 or more comes from the error stream; if that stream is
        // null, the body stays empty.
        InputStream in = response.status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in != null) {
            try (InputStream stream = in) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                stream.transferTo(buffer);
                response.body = buffer.toByteArray();
            }
        }
        connection.disconnect();
        return response;
    }

    /**
     * A minimal request for the client: always the main frame, with no headers.
     */
    private static WebResourceRequest request(String url, boolean redirect, boolean gesture, String method) {
        Uri uri = Uri.parse(url);
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return uri;
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return redirect;
            }

            @Override
            public boolean hasGesture() {
                return gesture;
            }

            @Override
            public String getMethod() {
                return method;
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    // ---- reading a page ---------------------------------------------------------------------------

    private static final Pattern TOKEN = Pattern.compile(
        "<!--.*?-->|<!DOCTYPE[^>]*>|<(/?)([a-zA-Z][a-zA-Z0-9]*)([^>]*)>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * An attribute name, then an optional value in double quotes (group 3), single quotes (group
     * 4) or bare (group 5); a bare attribute such as "disabled" gets the value "".
     */
    private static final Pattern ATTR = Pattern.compile(
        "([a-zA-Z_:-]+)\\s*(?:=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+)))?");
    /**
     * Tags that end the current line of text; any other tag, such as span or b, leaves the words
     * around it on the same line.
     */
    private static final Set<String> BLOCKS = new LinkedHashSet<>(java.util.Arrays.asList(
        "p", "div", "br", "h1", "h2", "h3", "h4", "h5", "h6", "li", "ul", "ol", "form", "tr", "table", "section",
        "header", "footer", "main", "body", "label", "hr"));

    /** Reads the page's title, text, links, form fields and buttons in order. */
    static void parse(String html, Page page) {
        // A single pass over the tags: the text between two tags is decoded and goes to the
        // innermost open capture (title, then button, then link), or else to the page text and any
        // open label.
        Matcher m = TOKEN.matcher(html);
        StringBuilder text = new StringBuilder();
        int at = 0;
        Form form = null;
        String skipUntil = null;
        String linkHref = null;
        StringBuilder linkText = null;
        StringBuilder buttonText = null;
        Map<String, String> buttonAttrs = null;
        StringBuilder labelText = null;
        boolean inTitle = false;
        StringBuilder title = new StringBuilder();
        while (true) {
            boolean found = m.find();
            String between = decode(html.substring(at, found ? m.start() : html.length()));
            if (skipUntil == null) {
                if (inTitle) title.append(between);
                else if (buttonText != null) buttonText.append(between);
                else if (linkText != null) linkText.append(between);
                else {
                    text.append(between);
                    if (labelText != null) labelText.append(between);
                }
            }
            if (!found) break;
            at = m.end();
            String name = m.group(2);
            // Comments and DOCTYPE tokens have no tag name and are skipped.
            if (name == null) continue;
            name = name.toLowerCase(Locale.ROOT);
            // Group 1 is "/" or empty whenever group 2 matched, so it is never null here.
            boolean closing = !m.group(1).isEmpty();
            if (skipUntil != null) {
                // Inside script or style, only the matching closing tag ends the skip; all other
                // tags and text there are ignored.
                if (closing && name.equals(skipUntil)) skipUntil = null;
                continue;
            }
            Map<String, String> attrs = attrs(m.group(3));
            if (!closing && (name.equals("script") || name.equals("style"))) {
                skipUntil = name;
                continue;
            }
            if (name.equals("title")) {
                inTitle = !closing;
                continue;
            }
            if (name.equals("a")) {
                // An a without href is not a link, and its words stay in the page text. Text
                // before a link is flushed first so page order holds.
                if (!closing && attrs.containsKey("href")) {
                    flush(text, page);
                    linkHref = attrs.get("href");
                    linkText = new StringBuilder();
                } else if (closing && linkText != null) {
                    page.items.add(new Item("link", squash(linkText), linkHref, null, null, null));
                    linkText = null;
                }
                continue;
            }
            if (name.equals("form")) {
                flush(text, page);
                if (!closing) {
                    form = new Form();
                    form.action = attrs.getOrDefault("action", "");
                    // A form without an action or method goes to its own page by GET.
                    form.method = attrs.getOrDefault("method", "get").toUpperCase(Locale.ROOT);
                } else {
                    form = null;
                }
                continue;
            }
            if (name.equals("label")) {
                flush(text, page);
                labelText = closing ? null : new StringBuilder();
                continue;
            }
            if (name.equals("input")) {
                // An input outside any form gets a form of its own, so its value is never sent
                // with another input's.
                Form owner = form != null ? form : new Form();
                String type = attrs.getOrDefault("type", "text").toLowerCase(Locale.ROOT);
                String fieldName = attrs.getOrDefault("name", "");
                // Hidden inputs make no item; they only add a value that submit sends.
                if (type.equals("hidden")) {
                    owner.values.put(fieldName, attrs.getOrDefault("value", ""));
                } else if (type.equals("submit")) {
                    flush(text, page);
                    // A submit input reads its value attribute, or "Submit" if it has none; its
                    // name defaults to empty, which submit leaves out.
                    page.items.add(new Item("button", attrs.getOrDefault("value", "Submit"), null, owner, fieldName, type));
                } else {
                    // The hint comes from the open label's words if any, else the placeholder,
                    // else the field name.
                    String label = labelText != null && !squash(labelText).isEmpty() ? squash(labelText)
                        : attrs.getOrDefault("placeholder", fieldName);
                    // The label's words are the field's hint, not a line of their own.
                    text.setLength(0);
                    labelText = null;
                    owner.values.put(fieldName, attrs.getOrDefault("value", ""));
                    page.items.add(new Item("field", label, null, owner, fieldName, type));
                }
                continue;
            }
            if (name.equals("button")) {
                if (!closing) {
                    flush(text, page);
                    buttonText = new StringBuilder();
                    buttonAttrs = attrs;
                } else if (buttonText != null) {
                    // A button with no type counts as submit; only submit buttons become items.
                    String type = buttonAttrs.getOrDefault("type", "submit");
                    if (type.equals("submit")) {
                        // A button outside any form gets an empty form, so tapping it sends only
                        // its own name and text.
                        page.items.add(new Item("button", squash(buttonText), null, form != null ? form : new Form(),
                            buttonAttrs.get("name"), type));
                    }
                    buttonText = null;
                }
                continue;
            }
            if (BLOCKS.contains(name)) flush(text, page);
        }
        // Text after the last tag is flushed too; the title's whitespace is squashed.
        flush(text, page);
        page.title = squash(title);
    }

    private static void flush(StringBuilder text, Page page) {
        String line = squash(text);
        // Lines that are empty after squashing are dropped, so runs of block tags add no blank
        // items.
        if (!line.isEmpty()) page.items.add(new Item("text", line, null, null, null, null));
        text.setLength(0);
    }

    private static Map<String, String> attrs(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        Matcher m = ATTR.matcher(raw == null ? "" : raw);
        while (m.find()) {
            // A bare attribute leaves all three groups null and is stored as "". Names are
            // lower-cased, and a repeated attribute replaces the earlier one.
            String value = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
            out.put(m.group(1).toLowerCase(Locale.ROOT), value == null ? "" : decode(value));
        }
        return out;
    }

    private static String squash(CharSequence s) {
        // "  Sign \n in " becomes "Sign in".
        return s.toString().replaceAll("\\s+", " ").trim();
    }

    private static String decode(String s) {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<". Other numeric
        // entities stay as written.
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
            .replace("&nbsp;", " ").replace("&amp;", "&");
    }

    static String resolve(String base, String href) {
        try {
            return URI.create(base).resolve(href.trim()).toString();
        } catch (IllegalArgumentException e) {
            // A base or href that is not a valid URI is returned as it stands, untrimmed.
            return href;
        }
    }

    private static boolean same(String wanted, String shown, boolean exact) {
        // The loose match trims both sides and ignores case: " sign IN " matches "Sign in".
        return exact ? wanted.equals(shown) : wanted.trim().equalsIgnoreCase(shown.trim());
    }

    private static String enc(String s) {
        // Null becomes an empty value; UTF-8 bytes are percent-escaped and spaces become "+".
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }
}
