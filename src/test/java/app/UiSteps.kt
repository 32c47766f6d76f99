package app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.branelor.classsectionmenu.VelvoRioFragment
import org.robolectric.Shadows.shadowOf

/** What the tests do as a user: wait for the app, read what a screen shows, sign in, open a section of the rooms menu. */
internal object UiSteps {
    /** Runs the main thread until [done] holds, at most [timeoutMs]. */
    fun idleUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts [view] shows, laid out on a large screen. */
    fun texts(view: View?): List<String> {
        val shown = mutableListOf<String>()
        if (view == null) return shown
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 3000)
        collect(view, shown)
        return shown
    }

    /** The texts [view] shows once [done] holds for them, or after 15 s (the server answers on other threads). */
    fun texts(view: () -> View?, done: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val shown = texts(view())
            if (done(shown) || System.currentTimeMillis() > end) return shown
            Thread.sleep(20)
        }
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** Signs in and waits for the rooms menu. */
    fun signIn(activity: MainActivity, user: String, password: String): VelvoRioFragment {
        idleUntil { activity.findViewById<View>(R.id.et_user_identifier) != null }
        activity.findViewById<EditText>(R.id.et_user_identifier).setText(user)
        activity.findViewById<EditText>(R.id.et_password).setText(password)
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        idleUntil { activity.navController.currentDestination?.id == R.id.roomsEntryFragment }
        return activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as VelvoRioFragment
    }

    /** Loads the classes, chooses [className] and taps the section named [section]. */
    fun openSection(menu: VelvoRioFragment, className: String, section: String) {
        val view = menu.requireView()
        view.findViewById<View>(R.id.toggleView).performClick()
        view.findViewById<View>(R.id.headerText).performClick()
        val selector = view.findViewById<RecyclerView>(R.id.rvVelvoRioClassSelector)
        idleUntil { className in texts(selector) }
        rowShowing(selector, className).performClick()
        val sections = view.findViewById<RecyclerView>(R.id.loadingRecycler)
        idleUntil { section in texts(sections) }
        rowShowing(sections, section).performClick()
    }

    /** The row of [list] that shows [text], once one does (the list may load again meanwhile), at most 15 s. */
    fun rowShowing(list: RecyclerView, text: String): View {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            texts(list)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }?.let { return it }
            if (System.currentTimeMillis() > end) throw NoSuchElementException("No row shows $text")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
