/*
 * Runs sign-in through a provider end to end in MainActivity. A WebEngine from the stubs package,
 * given the StubServer URL and the hosts in AppLauncher.WEB_HOSTS, loads pages into the screen's
 * WebView, and the tests type into and tap on those pages through it. Setup writes the server URL
 * into the auth_url, api_url and flags_url preferences with commit, so they are stored before the
 * activity is built inside each test. waitFor is the one wait loop: each round idles the main
 * looper, calls engine.pump on the window's decor view and checks the condition, failing after 15
 * s. The tests check that a good password reaches the rooms screen with a stored token, and that a
 * wrong one keeps the page up until back closes it.
 */
package app.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavDestination;
import androidx.test.core.app.ApplicationProvider;

import com.branelor.app.R;
import com.branelor.app.main.activity.MainActivity;
import com.branelor.auth.login.ui.LoginFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.launcher.AppLauncher;
import stubs.launcher.WebEngine;
import stubs.server.StubServer;

/**
 * Sign-in through a provider on the sign-in screen: the provider button opens the provider's page
 * in the screen's web view (loaded by the phone's web engine from the stand-in server), the user
 * signs in on it, and the tokens on the page's redirect open the session.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderPageSignInTest {
    private StubServer server;
    private WebEngine engine;
    private MainActivity activity;
    private WebView web;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        // WEB_HOSTS is a comma-separated list, split into the host names given to the engine.
        engine = new WebEngine(server.url(), Arrays.asList(AppLauncher.WEB_HOSTS.split(",")));
        Application app = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("auth_url", server.url()).putString("api_url", server.url()).putString("flags_url", server.url())
            .commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // activity is null until openGooglePage builds it, so the engine is not pumped before
            // then.
            if (activity != null) engine.pump(Collections.singletonList(activity.getWindow().getDecorView()));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        // The message names what was awaited, so a timeout says which step stalled.
        throw new AssertionError("Timed out waiting for " + what);
    }

    /**
     * The fragment the nav host shows: its primary navigation fragment if set, otherwise the last
     * fragment in its child manager, or null while there is no nav host or no child yet.
     */
    private Fragment currentFragment() {
        Fragment host = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        if (host == null) return null;
        FragmentManager child = host.getChildFragmentManager();
        if (child.getPrimaryNavigationFragment() != null) return child.getPrimaryNavigationFragment();
        List<Fragment> all = child.getFragments();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * 0 means no destination yet; Android resource ids are never 0, so it matches none.
     */
    private int destination() {
        NavDestination current = activity.getNavController().getCurrentDestination();
        return current == null ? 0 : current.getId();
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Waits for the sign-in fragment, then for the web view's form data to be cleared, and only
     * then clicks the provider button; the page counts as open once the web view is shown and the
     * engine reports the expected title.
     */
    private void openGooglePage() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the sign-in screen", () -> currentFragment() instanceof LoginFragment);
        web = activity.findViewById(R.id.login_web_view);
        // The screen clears what an earlier provider page left in its web view before it is used.
        waitFor("the web view's set-up", () -> shadowOf(web).wasClearFormDataCalled());
        activity.findViewById(R.id.login_provider_google).performClick();
        // engine.page is null until a page has loaded, so it is checked before its title is read.
        waitFor("the provider page", () -> web.isShown() && engine.page(web) != null
            && "Sign in with Google".equals(engine.page(web).title));
    }

    @Test
    public void signingInOnTheProviderPageOpensTheSession() throws InterruptedException {
        openGooglePage();
        // type and tap report whether a matching field or button was found on the page.
        assertTrue(engine.type(root(), "email", "parent@example.org"));
        assertTrue(engine.type(root(), "password", "parent123"));
        assertTrue(engine.tap(root(), "Sign in"));
        // Success is judged by navigation to the rooms entry destination, and then by a nonempty
        // auth_jwt.
        waitFor("the main screen", () -> destination() == R.id.roomsEntryFragment);
        String jwt = PreferenceManager.getDefaultSharedPreferences(activity).getString("auth_jwt", "");
        assertFalse(jwt == null || jwt.isEmpty());
    }

    @Test
    public void aWrongPasswordStaysOnTheProviderPageAndBackClosesIt() throws InterruptedException {
        openGooglePage();
        engine.type(root(), "email", "parent@example.org");
        engine.type(root(), "password", "wrong");
        engine.tap(root(), "Sign in");
        // A wrong password leaves the page in place with its error line; nothing navigates.
        waitFor("the page's error", () -> engine.lines(web).contains("Wrong email or password."));
        // Back goes through the dispatcher, so the screen's own callback handles it; after it the
        // web view hides, the provider button shows again and the login destination is current.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("the sign-in screen again", () -> !web.isShown());
        assertTrue(activity.findViewById(R.id.login_provider_google).isShown());
        assertEquals(R.id.loginFragment, destination());
    }
}
