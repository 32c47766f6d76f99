/*
 * Signs in as a parent through the shared UiSteps helpers, opens the notification center from the
 * rooms menu's entry and switches to its second tab. It reads the messages list first with the
 * show-cleared switch off and then on. Then it taps a sender's row and finds the thread's first
 * message in a bottom sheet dialog. Each read passes UiSteps a lambda that fetches the view again
 * and a condition on the gathered texts, so views rebuilt between steps are found afresh.
 */
package com.branelor.notification.center.ui

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.UiSteps
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * The parent opens the notification center's messages tab: the thread with unread messages shows,
 * the read one too under "show cleared"; a tapped message opens its thread in the messages sheet.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationCenterMessagesTest {
    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(ApplicationProvider.getApplicationContext<BlackHatApplication>())
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Depth-first search by tag: the manager's own fragment first, then each fragment's child
     * manager in turn. A dialog added from any nested fragment is found, not only one on the
     * activity's manager.
     */
    private fun find(manager: FragmentManager, tag: String): Fragment? =
        manager.findFragmentByTag(tag) ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, tag) }

    @Test
    fun listsThreadsAndOpensATappedOne() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fragment that signIn returns must hold the notification center entry in its view.
        val entry = UiSteps.signIn(activity, "parent@example.org", "parent123").requireView().findViewById<android.view.View>(R.id.tvVelvoRioNotificationCenter)
        // The entry can start hidden, so the click waits until it becomes visible.
        UiSteps.idleUntil { entry.visibility == android.view.View.VISIBLE }
        entry.performClick()
        UiSteps.idleUntil { activity.findViewById<TabLayout>(R.id.tlNotificationCenter) != null }
        // Tab index 1 is the messages tab.
        activity.findViewById<TabLayout>(R.id.tlNotificationCenter).getTabAt(1)!!.select()
        // A lambda, so every read finds the list again after the tab switch.
        val list = { activity.findViewById<RecyclerView>(R.id.rvNotificationMessages) }
        val unread = "Yes please, the museum has no cafe."
        val read = "Who can help at the science fair?"
        val shown = UiSteps.texts(list) { unread in it }
        // The gathered texts serve as the failure message, so a mismatch shows what the list held.
        assertTrue(shown.toString(), unread in shown && read !in shown)
        // With show-cleared on, the thread whose messages are all read must join the list.
        activity.findViewById<android.view.View>(R.id.switchShowCleared).performClick()
        assertTrue(read in UiSteps.texts(list) { read in it })

        UiSteps.rowShowing(list()!!, "Terry Tran").performClick()
        // A DialogFragment's dialog has its own window, so the sheet's texts are read from that
        // window's decor view and not from the activity's.
        val sheet = { (find(activity.supportFragmentManager, "NotificationCenterMessagesBottomSheet") as DialogFragment?)?.dialog?.window?.decorView }
        assertTrue("Hello, will Sam need a packed lunch on Friday?" in UiSteps.texts(sheet) { "Hello, will Sam need a packed lunch on Friday?" in it })
    }
}
