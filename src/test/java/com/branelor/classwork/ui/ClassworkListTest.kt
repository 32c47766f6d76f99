/*
 * Tests the classwork screen reached through the rooms menu, signed in against StubServer. Before
 * each test the stub is started, a token is obtained by a password grant, and the app's API and
 * auth addresses are pointed at the stub. openClasswork then walks from the menu through the class
 * selector and the section row to the list. The helpers poll rather than wait on callbacks:
 * waitFor idles the main looper and retries a lookup until it returns non-null, and rowWithText
 * lays the list out on each try so its rows exist as views. Three tests use no screen: date
 * grouping, status mapping and adapter notifications.
 */
package com.branelor.classwork.ui

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.attachments.upload.AttachmentAdapter
import app.classwork.ui.ClassworkViewModel
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.branelor.attachments.AttachmentViewerFragment
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.classsectionmenu.VelvoRioFragment
import com.branelor.submit.assignment.SubmitAssignmentFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import java.time.LocalDate
import model.ClassworkItem
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The rooms menu's Classwork as the seeded parent (Class 3A): the outstanding and complete tabs,
 * download all, a file in the attachment viewer, a failed load, a pull that
 * loads again, and an assignment opening its submit screen.
 */
@RunWith(RobolectricTestRunner::class)
class ClassworkListTest {
    private lateinit var server: StubServer
    private lateinit var jwt: String
    private lateinit var activity: MainActivity

    @Before
    fun signIn() {
        // Port 0 gives a free port; server.url() carries it into the token request and the
        // preferences.
        server = StubServer.start(0)
        val body = """{"grant_type":"password","username":"parent@example.org","password":"parent123"}"""
        val response = OkHttpClient().newCall(
            Request.Builder().url(server.url() + "oauth/token").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute()
        // The token is kept for openClasswork, which stores it only after the activity has been
        // built.
        jwt = JSONObject(response.body!!.string()).getString("access_token")
        // clear() removes preferences left by earlier tests. commit writes both addresses before
        // any activity is built.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().clear()
            .putString("api_url", server.url()).putString("auth_url", server.url()).commit()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun tabsDownloadsAndFiles() {
        val list = openClasswork()
        rowWithText(list, "Reading log")
        rowWithText(list, "Fractions worksheet")
        val tabs = screen().requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Tab index 1 must list completed work such as Plant diary. Tab 0 brings back the
        // outstanding list used below.
        tabs.getTabAt(1)!!.select()
        rowWithText(list, "Plant diary")
        tabs.getTabAt(0)!!.select()

        // The download-all button is in the row that shows the file count. Clicking it asks for
        // permissions before anything is queued.
        rowWithText(list, "Download all (2)").findViewById<View>(R.id.btnDownloadAll).performClick()
        answerPermissions()
        val downloads = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Both files must reach the DownloadManager, counted through its shadow, before the test
        // goes on.
        waitFor { shadowOf(downloads).requestCount.takeIf { it == 2 } }

        // The image in the same row opens the attachment viewer, which is expected to be given
        // position 1.
        rowWithText(list, "Download all (2)").findViewById<View>(R.id.ivImage).performClick()
        val viewer = waitFor { activity.current() as? AttachmentViewerFragment }
        assertEquals(1, viewer.requireArguments().getInt("position"))
    }

    @Test
    fun aFailedLoadIsSaidAPullLoadsAgainAndTurnInOpensTheSubmitScreen() {
        val list = openClasswork()
        rowWithText(list, "Reading log")
        // With the stub unreachable, selecting another tab makes the screen load again, and that
        // load must end in the error text.
        server.setReachable(false)
        screen().requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor { screen().requireView().takeIf { "The classwork could not be loaded." in it.texts() } }
        server.setReachable(true)
        screen().requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        rowWithText(list, "Reading log")

        // Work turned in elsewhere leaves Outstanding on a pull.
        synchronized(server.store()) {
            server.store().insert("submissions", JsonObject().apply {
                addProperty("assignment_id", 40); addProperty("student_id", 101); addProperty("state", "turned_in")
                addProperty("status", "turned_in")
            })
        }
        val swipe = screen().requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The refresh listener is a private field of SwipeRefreshLayout. Calling its onRefresh
        // directly runs the reload a pull gesture would, without simulating touch.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The wait ends only when no row shows Reading log, so that row is the assignment the
        // inserted submission names.
        waitFor { list.takeIf { (0 until it.childCount).none { i -> "Reading log" in it.getChildAt(i).texts() } } }

        textView(rowWithText(list, "Fractions worksheet"), "View details").performClick()
        val submit = waitFor { activity.current() as? SubmitAssignmentFragment }
        assertEquals("41", submit.requireArguments().getString("assignmentId"))
    }

    @Test
    fun workSetInTheLastTwoWeeksIsRecentTheRestOlder() {
        // With today fixed, an item created 14 days earlier lands in Recent and one created 15
        // days earlier lands in Older. The unparseable createdAt also goes to Older, and the keys
        // keep Recent before Older.
        val today = LocalDate.parse("2026-12-17")
        val sections = ClassworkViewModel.group(
            listOf(
                ClassworkItem(id = "1", createdAt = "2026-12-03T09:00"),
                ClassworkItem(id = "2", createdAt = "2026-12-02T23:59"),
                ClassworkItem(id = "3", createdAt = "soon"),
            ), today
        )
        assertEquals(listOf("Recent", "Older"), sections.keys.toList())
        assertEquals(listOf("1"), sections["Recent"]!!.map { it.id })
        assertEquals(listOf("2", "3"), sections["Older"]!!.map { it.id })
        // An item far older than the cutoff must leave no Recent key at all, not an empty one.
        assertFalse(ClassworkViewModel.group(listOf(ClassworkItem(createdAt = "2026-01-01")), today).containsKey("Recent"))
    }

    @Test
    fun workTakenBackIsNotTurnedIn() {
        // The status string unsubmitted must map to NOT_SUBMITTED, so work taken back does not
        // count as turned in.
        val item = ClassworkItem(id = "40", submissionStatus = "unsubmitted")
        assertEquals(models.SubmissionStatus.NOT_SUBMITTED, item.submission.status)
        assertFalse(item.isSubmitted)
    }

    @Test
    fun aShorterListOfPicturesTellsTheListOfTheRowsGone() {
        val adapter = AttachmentAdapter {}
        // rows follows the adapter's reported count: onChanged resets it to itemCount, and
        // insertions and removals adjust it.
        var rows = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { rows = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { rows += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { rows -= itemCount }
        })
        adapter.submitList(listOf(AttachmentUI(id = "1"), AttachmentUI(id = "2")))
        assertEquals(2, rows)
        // Going from two items to one must send a removal or a full change, either of which brings
        // rows to 1.
        adapter.submitList(listOf(AttachmentUI(id = "1")))
        assertEquals(1, rows)
    }

    private fun openClasswork(): RecyclerView {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The token is written after the activity is set up and before the rooms menu is opened.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("auth_jwt", jwt).commit()
        activity.navController.navigate(R.id.roomsEntryFragment)
        val menu = waitFor { activity.current() as? VelvoRioFragment }
        val view = menu.requireView()
        view.findViewById<View>(R.id.toggleView).performClick()
        // Waits until the sync started by the toggle has filled the rooms repository.
        waitFor { menu.viewModel.roomsRepository.rooms.value.takeIf { it.isNotEmpty() } }
        view.findViewById<View>(R.id.headerText).performClick()
        rowWithText(view.findViewById(R.id.rvVelvoRioClassSelector), "Class 3A").performClick()
        rowWithText(view.findViewById(R.id.loadingRecycler), "Classwork").performClick()
        return screen().requireView().findViewById(R.id.recyclerView)
    }

    /**
     * The fragment is looked up again on each call, so one that was recreated is still found.
     */
    private fun screen(): ClassworkListFragment = waitFor { activity.current() as? ClassworkListFragment }

    /** As the system's answer to the permission request: granted. */
    private fun answerPermissions() {
        // lastRequestedPermission stays null until the activity asks, so waitFor polls for the
        // request.
        val request = waitFor { shadowOf(activity).lastRequestedPermission }
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        // Calling onRequestPermissionsResult directly skips the framework's dispatch, which is
        // what clears this flag. It is cleared by hand so a later permission request from the
        // activity goes through.
        Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest").apply { isAccessible = true }.setBoolean(activity, false)
        val results = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
    }

    private fun textView(row: View, text: String): View =
        row.allViews().first { it is TextView && it.text.toString() == text }

    private fun rowWithText(list: RecyclerView, text: String): View = waitFor {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        // A height of 4000 leaves room for every row to be laid out.
        list.layout(0, 0, 1000, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in it.texts() }
    }

    /**
     * Lists the views depth-first, starting with the view itself.
     */
    private fun View.allViews(): List<View> =
        listOf(this) + if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()

    private fun View.texts(): List<String> = allViews().filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Null when the primary navigation fragment is not a NavHostFragment or has no current child.
     */
    private fun MainActivity.current(): Fragment? =
        (supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Any> waitFor(value: () -> T?): T {
        // 800 tries give at least 8 s before the AssertionError, because each try idles the main
        // looper and then sleeps 10 ms.
        repeat(800) {
            idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }
}
