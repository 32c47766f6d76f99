/*
 * Plays the phone's part: starts the stand-in server (stubs.server.StubServer), points the app's
 * stored base URLs at it, opens the app's launcher activity under Robolectric as the home screen
 * would, performs the steps given in -Dsteps (separated by ';') as a user would, prints the texts on
 * screen after each step and writes target/screen.png at the end. It reaches the app only through
 * Android: intents, the package manager, views and the push service named in the manifest.
 *
 *   mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="wait;tap:Sign in"
 *
 * Steps: tap:<text, content description or id name>  longtap:<same>  type:<id name>=<text>
 *        enter:<id name> (keyboard action key)  scroll / scroll:<id name>  back  wait  wait:<ms>
 *        allow / deny (the last permission request)  push:<key>=<value>,<key>=<value>
 *        notification (opens the newest notification not yet opened)  file:<path> (to the open picker)
 *        restart (the app is closed, as from the recent apps, and opened again from its icon)
 *
 * The phone's microphone hears a steady tone (PhoneAudio): what the app records is that tone, as long
 * as the phone's clock runs (wait, wait:<ms>); its media player plays WAV files.
 *
 * Web pages: the app's WebViews load through WebEngine, the phone's web engine; hosts named in
 * -Dweb.hosts (default WEB_HOSTS) are reached at the stand-in server, as a hosts file would route
 * them. A shown page's text, links, fields and buttons are printed; tap:<link or button text> and
 * type:<field name>=<text> act on the page.
 */
package stubs.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import stubs.server.StubServer;

@RunWith(AppLauncher.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
public class AppLauncher {

    /**
     * RobolectricTestRunner, except that while the sandbox starts, the native runtime's font
     * lookup ("fonts/" on the class path) finds Robolectric's fonts rather than the app's package
     * named fonts, which comes first on the class path and holds no fonts.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(org.robolectric.internal.bytecode.Sandbox sandbox,
                                  org.junit.runners.model.FrameworkMethod method,
                                  java.lang.reflect.Method bootstrappedMethod) throws Throwable {
            Thread thread = Thread.currentThread();
            ClassLoader loader = thread.getContextClassLoader();
            thread.setContextClassLoader(new ClassLoader(loader) {
                @Override
                public java.net.URL getResource(String name) {
                    if (name.startsWith("fonts/")) {
                        try {
                            java.util.Enumeration<java.net.URL> all = loader.getResources(name);
                            while (all.hasMoreElements()) {
                                java.net.URL url = all.nextElement();
                                if (url.toString().contains("nativeruntime")) return url;
                            }
                        } catch (java.io.IOException ignored) {
                            // fall back to the first match
                        }
                    }
                    return super.getResource(name);
                }
            });
            try {
                super.beforeTest(sandbox, method, bootstrappedMethod);
            } finally {
                thread.setContextClassLoader(loader);
            }
        }
    }

    /** The settings file the app reads its base URLs from; null means the default shared preferences. */
    static final String PREFS_FILE = null;

    /** Stored base URLs the app reads; each is pointed at the stand-in server (ws_* keys get ws://). */
    static final String[] URL_KEYS = {
        "auth_url", "api_url", "rooms_url", "assignments_url", "flags_url", "forms_url", "forms_branding_url", "chat_url", "badges_url", "ws_chat_url", "ws_badges_url",
        "graphql_websockets_url",
    };

    /**
     * Hosts that the phone's web engine reaches at the stand-in server, like a hosts file: the
     * provider sign-in addresses and the help center the app's code names. -Dweb.hosts replaces the list.
     */
    public static final String WEB_HOSTS = "id.sso.example,id.portal.example,support.example";

    /** A step that cannot be done as written (nothing to tap, no picker open ...). */
    static final class StepFailed extends RuntimeException {
        StepFailed(String message) {
            super(message);
        }

        @Override
        public String toString() {
            return getMessage();
        }
    }

    private StubServer server;
    private WebEngine web;
    private Application app;
    /** The home screen's intent for the app's launcher activity (the app's icon). */
    private Intent home;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intent that started each opened activity, so its result goes back to the one below, as on a phone. */
    private final Map<Activity, Intent> startedBy = new java.util.HashMap<>();
    private final PhoneDownloads downloads = new PhoneDownloads();
    private Bitmap frame;
    private int toastsSeen;
    private int notificationsSeen;
    /** Every notification posted, oldest first, and those the notification step has opened. */
    private final List<Notification> posted = new ArrayList<>();
    private final java.util.Set<Notification> opened = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void run() throws Exception {
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        say("== stand-in server at " + server.url());
        web = new WebEngine(server.url(), java.util.Arrays.asList(System.getProperty("web.hosts", WEB_HOSTS).split(",")));
        storeUrls();
        answerTextureSizeQuery();
        // The phone's microphone and audio decoder (see PhoneAudio).
        PhoneAudio.install();

        home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(home, 0);
        if (found.isEmpty()) {
            say("no launcher activity");
            return;
        }
        ActivityInfo info = found.get(0).activityInfo;
        String cls = info.targetActivity != null ? info.targetActivity : info.name;
        home.setClassName(info.packageName, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(home);
        settle(false);
        printScreen("start");

        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            if (stack.isEmpty() && !step.equals("restart")) {
                say("== the app has closed; skipped " + step);
                continue;
            }
            try {
                perform(step);
            } catch (RuntimeException e) {
                // The app's own failures are shown with where they happened; the run goes on.
                StringBuilder trace = new StringBuilder("!! " + step + ": " + e);
                StackTraceElement[] frames = e.getStackTrace();
                for (int i = 0; i < Math.min(8, frames.length) && !(e instanceof StepFailed); i++) {
                    trace.append("\n     at ").append(frames[i]);
                }
                say(trace.toString());
            }
            settle(step.startsWith("wait"));
            printScreen(step);
        }
        writePng(new File("target/screen.png"));
    }

    // ---- setup ---------------------------------------------------------------------------------

    /** The largest texture a phone's GPU reports (GL_MAX_TEXTURE_SIZE of common phones). */
    private static final int GPU_MAX_TEXTURE_SIZE = 4096;

    /**
     * The image cropper asks the GPU (through EGL) for its largest texture size before it loads
     * an image; Robolectric has no EGL (its native methods are missing), so the launcher answers
     * the query as a phone's GPU would, in the field where the cropper keeps the answer.
     */
    private void answerTextureSizeQuery() {
        try {
            java.lang.reflect.Field size = Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize");
            size.setAccessible(true);
            size.setInt(null, GPU_MAX_TEXTURE_SIZE);
        } catch (ReflectiveOperationException e) {
            say("-- no image cropper on the class path: " + e);
        }
    }

    private void storeUrls() {
        SharedPreferences prefs = PREFS_FILE == null
            ? PreferenceManager.getDefaultSharedPreferences(app)
            : app.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        for (String key : URL_KEYS) {
            edit.putString(key, key.startsWith("ws_") || key.contains("websockets")
                ? server.url().replaceFirst("^http", "ws") : server.url() + basePath(key));
        }
        edit.commit();
    }

    /**
     * The base path a key's URL carries: the rooms APIs (api_url) are served under an app name that
     * the app's locale client knows, so their GET calls carry the app's language (locale=<code>).
     */
    static String basePath(String key) {
        return key.equals("api_url") ? "edurooms/" : "";
    }

    // ---- steps ---------------------------------------------------------------------------------

    private void perform(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (verb) {
            case "tap":
                tap(arg);
                break;
            case "type": {
                int eq = arg.indexOf('=');
                if (eq < 0) throw new StepFailed("type:<id name>=<text>");
                type(arg.substring(0, eq), arg.substring(eq + 1));
                break;
            }
            case "longtap":
                longTap(arg);
                break;
            case "enter":
                enter(arg);
                break;
            case "scroll":
                scroll(arg);
                break;
            case "allow":
            case "deny":
                answerPermissions(verb.equals("allow"));
                break;
            case "back":
                back();
                break;
            case "wait":
                waitFor(arg.isEmpty() ? 0 : Long.parseLong(arg));
                break;
            case "push":
                push(arg);
                break;
            case "notification":
                openNotification();
                break;
            case "file":
                pickFile(arg);
                break;
            case "network":
                // The phone's network off or on again: while off, no call of the app reaches the server.
                server.setReachable(!arg.equals("off"));
                break;
            case "restart":
                // As swiping the app off the recent apps, then its icon: its activities close and
                // the launcher activity starts again; what the app stored (settings, session) stays.
                while (!stack.isEmpty()) finishTop(false);
                open(new Intent(home));
                break;
            default:
                throw new StepFailed("unknown step " + step);
        }
    }

    private void tap(String target) {
        if (target.endsWith("@end")) {
            touchEnd(target.substring(0, target.length() - "@end".length()));
            return;
        }
        List<View> shown = roots();
        if (!shown.isEmpty() && web.tap(shown.get(shown.size() - 1), target)) return;
        View hit = find(target);
        if (hit != null) {
            click(hit);
            return;
        }
        List<View> roots = roots();
        if (!roots.isEmpty() && composeClick(roots.get(roots.size() - 1), target)) return;
        throw new StepFailed("nothing on screen reads or is named \"" + target + "\""
            + (roots.size() > 1 ? " (in the dialog or menu on top)" : ""));
    }

    /** A finger put down and lifted at the end edge of the view with this id name (where a field's end icon sits). */
    private void touchEnd(String idName) {
        View view = findById(idName);
        if (view == null) throw new StepFailed("nothing on screen is named \"" + idName + "\"");
        float x = view.getWidth() - view.getPaddingEnd() - 1, y = view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * The view showing the text (exactly, else ignoring case), else the view with that id name, in
     * the topmost window only: a dialog, sheet or menu covers the screen below it.
     */
    private View find(String target) {
        List<View> roots = roots();
        if (roots.isEmpty()) return null;
        View top = roots.get(roots.size() - 1);
        for (boolean exact : new boolean[]{true, false}) {
            View hit = findByText(top, target, exact);
            if (hit != null) return hit;
        }
        int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
        // Else one of Android's own ids (a dialog's buttons: button1, button2, button3).
        if (id == 0) id = app.getResources().getIdentifier(target, "id", "android");
        return id == 0 ? null : shownById(top, id);
    }

    private void longTap(String target) {
        View hit = find(target);
        if (hit == null) throw new StepFailed("nothing on screen reads or is named \"" + target + "\"");
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isLongClickable()) {
                v.performLongClick();
                return;
            }
        }
        hit.performLongClick();
    }

    /** The keyboard's action key (done, search, send ...) in the text field with this id name. */
    private void enter(String idName) {
        View view = findById(idName);
        EditText field = view instanceof EditText ? (EditText) view
            : view instanceof ViewGroup ? firstEditText((ViewGroup) view) : null;
        if (field == null) throw new StepFailed("no text field named " + idName);
        int action = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
    }

    /**
     * Scrolls the list or page (the one with this id name, else the first that can scroll) down by its height;
     * `scroll:up` scrolls the first that can scroll up back by half its height (a short drag).
     */
    private void scroll(String idName) {
        List<View> roots = roots();
        if (idName.equals("up")) {
            View back = roots.isEmpty() ? null : scrollable(roots.get(roots.size() - 1), -1);
            if (back == null) throw new StepFailed("nothing on screen scrolls up");
            back.scrollBy(0, -back.getHeight() / 2);
            return;
        }
        View target = idName.isEmpty() ? null : findById(idName);
        if (target == null && !roots.isEmpty()) target = scrollable(roots.get(roots.size() - 1), 1);
        if (target == null) throw new StepFailed("nothing on screen scrolls");
        if (target instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) target).scrollListBy(target.getHeight());
        } else {
            // A WebView is not measured by this phone's web engine: it scrolls by the height it is given.
            View page = target instanceof android.webkit.WebView && target.getHeight() == 0 ? (View) target.getParent() : target;
            target.scrollBy(0, page.getHeight());
        }
        // At the list's end a finger's drag goes on to collapse a scrolling header above it.
        if (target instanceof androidx.core.view.NestedScrollingChild && !target.canScrollVertically(1)) {
            androidx.core.view.NestedScrollingChild child = (androidx.core.view.NestedScrollingChild) target;
            if (child.startNestedScroll(androidx.core.view.ViewCompat.SCROLL_AXIS_VERTICAL)) {
                child.dispatchNestedPreScroll(0, target.getHeight(), new int[2], null);
                child.stopNestedScroll();
            }
        }
    }

    private static View scrollable(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.canScrollVertically(direction)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = scrollable(group.getChildAt(i), direction);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Answers the app's last permission request as the system dialog would. */
    private void answerPermissions(boolean allow) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null) throw new StepFailed("no permission was asked for");
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
        // On Android 13 and later the notification permission is the app's notifications switch.
        if (java.util.Arrays.asList(request.requestedPermissions).contains("android.permission.POST_NOTIFICATIONS")) {
            shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(allow);
        }
        // As the system's answer does (Activity.dispatchRequestPermissionsResult): the request is over,
        // so the activity may ask again; else it answers every later request at once with nothing.
        try {
            java.lang.reflect.Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            pending.setAccessible(true);
            pending.setBoolean(top(), false);
        } catch (ReflectiveOperationException e) {
            say("-- the activity's pending permission request was not cleared: " + e);
        }
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Clicks the view, else the nearest clickable view around it; a row of a list is clicked as a list item. */
    private void click(View view) {
        for (View v = view; v != null; ) {
            android.view.ViewParent parent = v.getParent();
            if (v.isClickable() || v.hasOnClickListeners()) {
                // A disabled control takes no touch on a phone.
                if (!v.isEnabled()) throw new StepFailed(idName(v) + " is disabled");
                v.performClick();
                return;
            }
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        view.performClick();
    }

    private void type(String idName, String text) {
        List<View> shown = roots();
        if (!shown.isEmpty() && web.type(shown.get(shown.size() - 1), idName, text)) return;
        View view = findById(idName);
        if (view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setText(text);
            return;
        }
        if (view instanceof ViewGroup) {
            EditText inner = firstEditText((ViewGroup) view);
            if (inner != null) {
                inner.requestFocus();
                inner.setText(text);
                return;
            }
        }
        List<View> roots = roots();
        if (!roots.isEmpty() && composeType(roots.get(roots.size() - 1), idName, text)) return;
        throw new StepFailed("no text field named " + idName);
    }

    private void back() {
        for (Dialog dialog : shownDialogs()) {
            dialog.onBackPressed();
            return;
        }
        top().onBackPressed();
    }

    private void waitFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + (millis > 0 ? millis : 15000);
        int quietRounds = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            followActivities();
            web.pump(roots());
            phone();
            boolean quiet = !server.busy() && server.quietMillis() > 300 && shadowOf(Looper.getMainLooper()).isIdle();
            quietRounds = quiet ? quietRounds + 1 : 0;
            if (millis <= 0 && quietRounds >= 8) break;
        }
    }

    private void push(String arg) throws Exception {
        Map<String, String> data = new LinkedHashMap<>();
        // A comma starts the next field only before its "<key>=", so a value may hold commas (JSON).
        for (String pair : arg.split(",(?=[\\w.]+=)")) {
            int eq = pair.indexOf('=');
            if (eq > 0) data.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        if (services.isEmpty()) throw new StepFailed("the manifest declares no push service");
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(services.get(0).serviceInfo.name);
        Service service = Robolectric.setupService(cls);
        RemoteMessage message = new RemoteMessage.Builder("launcher@fcm.googleapis.com")
            .setMessageId("launcher-" + System.nanoTime())
            .setData(data)
            .build();
        ((FirebaseMessagingService) service).onMessageReceived(message);
    }

    private void openNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        if (all.isEmpty()) throw new StepFailed("no notification");
        notePosted(all);
        Notification newest = null;
        for (Notification n : posted) if (all.contains(n) && !opened.contains(n)) newest = n;
        if (newest == null) throw new StepFailed("every notification has been opened");
        PendingIntent pending = newest.contentIntent;
        if (pending == null) throw new StepFailed("the notification opens nothing");
        opened.add(newest);
        pending.send();
    }

    /** Adds the notifications not seen before to [posted], in the order they were posted (the manager keeps no order). */
    private void notePosted(List<Notification> all) {
        List<Notification> fresh = new ArrayList<>();
        for (Notification n : all) if (!posted.contains(n)) fresh.add(n);
        fresh.sort((a, b) -> Long.compare(a.when, b.when));
        posted.addAll(fresh);
    }

    private void pickFile(String path) throws java.io.IOException {
        File file = new File(path).getAbsoluteFile();
        if (!file.isFile()) throw new StepFailed("no file " + file);
        ShadowActivity shadow = shadowOf(top());
        ShadowActivity.IntentForResult pending = shadow.getNextStartedActivityForResult();
        if (pending == null) throw new StepFailed("no picker is waiting for a file");
        Uri output = pending.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            // A camera app: it writes the photo where the app asked and answers with no data.
            try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
                java.nio.file.Files.copy(file.toPath(), out);
            }
            shadow.callOnActivityResult(pending.requestCode, Activity.RESULT_OK, null);
            return;
        }
        Uri uri = Uri.fromFile(file);
        Intent result = new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        result.setClipData(ClipData.newRawUri(file.getName(), uri));
        // The result goes to onActivityResult under the request code the app used (an androidx result
        // launcher's code is routed on to its callback from there).
        shadow.callOnActivityResult(pending.requestCode, Activity.RESULT_OK, result);
    }

    // ---- activities ----------------------------------------------------------------------------

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        if (!stack.isEmpty()) stack.get(stack.size() - 1).stop();
        stack.add(controller);
    }

    /** Opens activities the app started (in this app), drops finished ones, returns to the one below. */
    private void followActivities() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName target = next.getComponent();
            if (target == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
                if (info != null) target = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
            if (target == null || !target.getPackageName().equals(app.getPackageName())) {
                say("== opened outside the app: " + next);
                continue;
            }
            try {
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    while (!stack.isEmpty()) finishTop(false);
                } else if ((next.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0
                    && !stack.isEmpty() && top().getClass().getName().equals(target.getClassName())) {
                    stack.get(stack.size() - 1).newIntent(new Intent(next).setComponent(target));
                    continue;
                }
                open(new Intent(next).setComponent(target));
                startedBy.put(top(), next);
            } catch (ClassNotFoundException e) {
                say("!! no class " + target.getClassName());
            }
        }
        while (!stack.isEmpty() && top().isFinishing()) finishTop(true);
    }

    private void finishTop(boolean resumeBelow) {
        ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
        gone.pause().stop().destroy();
        Intent request = startedBy.remove(gone.get());
        if (request != null && !stack.isEmpty()) {
            // A finished activity's result (set or cancelled) reaches its caller under the request code it used.
            ShadowActivity finished = shadowOf(gone.get());
            try {
                shadowOf(top()).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without asking for a result
            }
        }
        if (resumeBelow && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
    }

    /** Runs the main thread for a quarter of a second of app time, as between two touches. */
    private void settle(boolean waited) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            followActivities();
            web.pump(roots());
            phone();
            if (!waited) Thread.sleep(20);
        }
    }

    /**
     * What a phone does between the app's turns besides running it: its download manager carries out
     * the downloads handed to it, and its display draws a frame of each window (drawing is what moves
     * on animations such as a pager's smooth scroll).
     */
    private void phone() {
        downloads.pump(app);
        for (View root : roots()) {
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                int width = Math.max(root.getWidth(), frame == null ? 1 : frame.getWidth());
                int height = Math.max(root.getHeight(), frame == null ? 1 : frame.getHeight());
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            try {
                root.draw(new Canvas(frame));
            } catch (RuntimeException e) {
                // A window that can't be drawn here is skipped; the run goes on.
            }
        }
    }

    // ---- the screen ----------------------------------------------------------------------------

    /** The top activity's window, then every other shown window (dialogs, sheets, menus) above it. */
    private List<View> roots() {
        List<View> out = new ArrayList<>();
        if (stack.isEmpty()) return out;
        View decor = top().getWindow().getDecorView();
        out.add(decor);
        List<View> activityDecors = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) activityDecors.add(c.get().getWindow().getDecorView());
        for (View root : windowRoots()) {
            if (!activityDecors.contains(root) && root.isShown() && ownedByTop(root) && !isTextHandle(root)) out.add(root);
        }
        return out;
    }

    /**
     * What a text field shows in small windows of their own after a touch, the cursor handle and the text
     * toolbar, while they offer nothing (an empty clipboard: no Paste): on a phone the next tap elsewhere
     * closes them, so they are no dialog or menu on top.
     */
    private static boolean isTextHandle(View root) {
        return hasClass(root, "HandleView", "floatingtoolbar") && !hasText(root);
    }

    private static boolean hasClass(View view, String... parts) {
        for (String part : parts) if (view.getClass().getName().contains(part)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasClass(((ViewGroup) view).getChildAt(i), parts)) return true;
        }
        return false;
    }

    private static boolean hasText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    private boolean ownedByTop(View root) {
        Context context = root.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == top();
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowRoots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            return new ArrayList<>();
        }
    }

    private List<Dialog> shownDialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) out.add(0, d);
        }
        return out;
    }

    private void printScreen(String step) {
        StringBuilder out = new StringBuilder("== after ").append(step).append('\n');
        if (!stack.isEmpty()) out.append("   [").append(top().getClass().getSimpleName()).append("]\n");
        for (View root : roots()) collectTexts(root, out);
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            out.append("   toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            toastsSeen = toasts;
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notePosted(shadowOf(manager).getAllNotifications());
        for (int i = notificationsSeen; i < posted.size(); i++) {
            Notification n = posted.get(i);
            out.append("   notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                .append(" - ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        notificationsSeen = posted.size();
        say(out.toString().replaceAll("\n$", ""));
    }

    private boolean holdsPage(View view) {
        for (android.webkit.WebView page : WebEngine.webViews(view, new ArrayList<>())) {
            if (page.isShown() && web.page(page) != null) return true;
        }
        return false;
    }

    private void collectTexts(View view, StringBuilder out) {
        // A web page on screen shows what the phone's web engine loaded into it (Robolectric's
        // WebView has no size of its own to test against the window).
        if (view instanceof android.webkit.WebView) {
            if (view.isShown()) {
                for (String line : web.lines((android.webkit.WebView) view)) out.append("   ").append(line).append('\n');
            }
            return;
        }
        // Hidden views and views scrolled or clipped out of the window are not on screen (a frame
        // around a web page has the page's height on a phone, which Robolectric's WebView lacks).
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect()) && !holdsPage(view)) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = idName(view);
            // A check box, switch or radio button, or a row with a check mark.
            String mark = view instanceof android.widget.CompoundButton
                || view instanceof android.widget.CheckedTextView && ((android.widget.CheckedTextView) view).getCheckMarkDrawable() != null
                ? (((android.widget.Checkable) view).isChecked() ? "[x] " : "[ ] ") : "";
            if (text.getText() != null && text.getText().length() > 0) {
                out.append("   ").append(mark).append(text.getText().toString().replace('\n', ' '));
                if ((view instanceof EditText || view.isClickable()) && !id.isEmpty()) out.append("   [").append(id).append(']');
                if (view.isClickable() && !view.isEnabled()) out.append("   (disabled)");
                out.append('\n');
            } else if (view instanceof EditText) {
                out.append("   (").append(hintOf((EditText) view)).append(")   [").append(id).append("]\n");
            } else if (view.getContentDescription() != null && view.isClickable()) {
                out.append("   <").append(view.getContentDescription()).append(">\n");
            } else if (!mark.isEmpty()) {
                out.append("   ").append(mark).append("  [").append(id).append("]\n");
            }
        } else if (view.getContentDescription() != null && view.isClickable()) {
            String id = idName(view);
            out.append("   <").append(view.getContentDescription()).append(">").append(id.isEmpty() ? "" : "   [" + id + "]").append('\n');
        }
        if (view instanceof RootForTest) {
            composeTexts(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    /** The field's hint, or the hint of the Material text-input layout around it. */
    private static CharSequence hintOf(EditText field) {
        if (field.getHint() != null) return field.getHint();
        for (android.view.ViewParent p = field.getParent(); p != null; p = p.getParent()) {
            if (p instanceof com.google.android.material.textfield.TextInputLayout) {
                CharSequence hint = ((com.google.android.material.textfield.TextInputLayout) p).getHint();
                return hint == null ? "" : hint;
            }
        }
        return "";
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private View findByText(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && same(text, ((TextView) view).getText(), exact)) return view;
        if (view.getContentDescription() != null && same(text, view.getContentDescription(), exact)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = findByText(group.getChildAt(i), text, exact);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static boolean same(String wanted, CharSequence shown, boolean exact) {
        if (shown == null) return false;
        return exact ? wanted.contentEquals(shown) : wanted.trim().equalsIgnoreCase(shown.toString().trim());
    }

    /** The shown view with this id name in the topmost window. */
    private View findById(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> roots = roots();
        if (id == 0 || roots.isEmpty()) return null;
        return shownById(roots.get(roots.size() - 1), id);
    }

    /** The first shown view with this id under [view] (a list's rows share their ids; a hidden one is passed over). */
    private static View shownById(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = shownById(((ViewGroup) view).getChildAt(i), id);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static EditText firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            if (child instanceof ViewGroup) {
                EditText inner = firstEditText((ViewGroup) child);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    // ---- Compose screens, read and used through their accessibility semantics ------------------

    private void composeTexts(SemanticsNode node, StringBuilder out) {
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsProperties.INSTANCE.getEditableText())) {
            AnnotatedString value = config.get(SemanticsProperties.INSTANCE.getEditableText());
            out.append("   ").append(value.getText().isEmpty() ? "(" + labelOf(config) + ")" : value.getText());
            out.append("   [compose field]\n");
        } else if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            StringBuilder line = new StringBuilder();
            for (AnnotatedString s : config.get(SemanticsProperties.INSTANCE.getText())) line.append(s.getText()).append(' ');
            if (line.toString().trim().length() > 0) out.append("   ").append(line.toString().trim()).append('\n');
        } else if (config.contains(SemanticsProperties.INSTANCE.getContentDescription())
            && config.contains(SemanticsActions.INSTANCE.getOnClick())) {
            out.append("   <").append(String.join(" ", config.get(SemanticsProperties.INSTANCE.getContentDescription()))).append(">\n");
        }
        for (SemanticsNode child : node.getChildren()) composeTexts(child, out);
    }

    private static String labelOf(SemanticsConfiguration config) {
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            StringBuilder line = new StringBuilder();
            for (AnnotatedString s : config.get(SemanticsProperties.INSTANCE.getText())) line.append(s.getText());
            return line.toString();
        }
        return "";
    }

    private static List<SemanticsNode> composeNodes(View view) {
        List<SemanticsNode> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof RootForTest) {
            addNodes(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(composeNodes(group.getChildAt(i)));
        }
        return out;
    }

    private static void addNodes(SemanticsNode node, List<SemanticsNode> out) {
        out.add(node);
        for (SemanticsNode child : node.getChildren()) addNodes(child, out);
    }

    private static boolean matches(SemanticsConfiguration config, String target) {
        if (config.contains(SemanticsProperties.INSTANCE.getTestTag())
            && target.equals(config.get(SemanticsProperties.INSTANCE.getTestTag()))) return true;
        if (config.contains(SemanticsProperties.INSTANCE.getContentDescription())
            && config.get(SemanticsProperties.INSTANCE.getContentDescription()).contains(target)) return true;
        return target.equals(labelOf(config));
    }

    @SuppressWarnings("unchecked")
    private static boolean composeClick(View root, String target) {
        for (SemanticsNode node : composeNodes(root)) {
            if (!matches(node.getConfig(), target)) continue;
            for (SemanticsNode n = node; n != null; n = n.getParent()) {
                if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                    AccessibilityAction<Function0<Boolean>> click = n.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
                    if (click.getAction() != null) click.getAction().invoke();
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean composeType(View root, String target, String text) {
        for (SemanticsNode node : composeNodes(root)) {
            SemanticsConfiguration config = node.getConfig();
            if (!config.contains(SemanticsActions.INSTANCE.getSetText()) || !matches(config, target)) continue;
            AccessibilityAction<Function1<AnnotatedString, Boolean>> set = config.get(SemanticsActions.INSTANCE.getSetText());
            if (set.getAction() != null) set.getAction().invoke(new AnnotatedString(text, java.util.Collections.emptyList()));
            return true;
        }
        return false;
    }

    // ---- the picture ---------------------------------------------------------------------------

    private void writePng(File file) throws Exception {
        if (stack.isEmpty()) return;
        View decor = top().getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        List<View> roots = roots();
        for (View root : roots.subList(1, roots.size())) {
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            int gravity = Gravity.CENTER;
            int x = 0;
            int y = 0;
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                gravity = lp.gravity;
                x = lp.x;
                y = lp.y;
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
            }
            int left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? x
                : (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? width - root.getWidth() - x
                : (width - root.getWidth()) / 2 + x;
            int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? y
                : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? height - root.getHeight() - y
                : (height - root.getHeight()) / 2 + y;
            canvas.save();
            canvas.translate(left, top);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("== screen written to " + file.getPath() + " (" + width + "x" + height + ")");
    }

    private static void say(String text) {
        System.out.println(text);
        System.out.flush();
    }
}
