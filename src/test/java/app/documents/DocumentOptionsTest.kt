/*
 * Before each test a StubServer is started, and a token for the teacher account is fetched from
 * its oauth/token endpoint and committed as auth_jwt, so MainActivity starts signed in. Tests then
 * open the documents list, find rows by their texts and open a row's options sheet. They drive
 * rename, details, delete, folder navigation and search. Every wait polls the main looper through
 * waitFor, and row forces the list to lay out before reading it. Delete is granted mid-test by
 * writing user_permissions and reopening the list.
 */
package app.documents

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog
import com.branelor.materials.documents.ui.DocumentsFragment
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * A document's options sheet on the documents list: Rename renames the file, Details shows its
 * owner; for a user who may manage documents Delete removes it, and a folder that is not empty stays
 * (the server refuses).
 */
@RunWith(RobolectricTestRunner::class)
class DocumentOptionsTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
        val token = URL(server.url() + "oauth/token").openConnection() as HttpURLConnection
        token.requestMethod = "POST"
        token.doOutput = true
        token.setRequestProperty("Content-Type", "application/json")
        token.outputStream.use { it.write("""{"username":"teacher@example.org","password":"teacher123"}""".toByteArray()) }
        // Takes the access_token value from the JSON reply; for example, {"access_token":"abc"}
        // gives abc. The !! fails setup when the reply has none.
        val jwt = Regex("\"access_token\"\\s*:\\s*\"([^\"]+)\"").find(token.inputStream.reader().readText())!!.groupValues[1]
        // commit writes at once, before any activity reads the token.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("auth_jwt", jwt).commit()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Collects texts depth-first into out. A view that is not VISIBLE is skipped along with its
     * whole subtree, so hidden text never counts.
     */
    private fun texts(view: View?, out: MutableList<String> = mutableListOf()): List<String> {
        if (view == null || view.visibility != View.VISIBLE) return out
        if (view is TextView) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    /**
     * Runs up to 500 rounds of idle, check and 20 ms sleep. The return inside let leaves waitFor
     * itself with the first non-null value.
     */
    private fun <T> waitFor(what: String, get: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    /**
     * A missing list gives null, so waitFor tries again.
     */
    private fun row(activity: MainActivity, name: String): View = waitFor(name) {
        val list = activity.findViewById<RecyclerView>(R.id.rvDocuments) ?: return@waitFor null
        // RecyclerView creates rows during layout, so the list is measured and laid out at 1000 by
        // 3000 pixels before its children are read. Rows below that height are not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in texts(it) }
    }

    /**
     * The sheet is a child of DocumentsFragment, which is itself a child of the host fragment; the
     * wait ends when the sheet has a view.
     */
    private fun options(activity: MainActivity, name: String): View {
        row(activity, name).findViewById<View>(R.id.bDocumentAction).performClick()
        return waitFor("sheet") {
            activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
                .filterIsInstance<DocumentsFragment>().firstOrNull()?.childFragmentManager?.fragments
                ?.filterIsInstance<DocumentsBottomSheetDialog>()?.firstOrNull()?.view
        }
    }

    @Test
    fun renameDetailsAndDeleteFromTheSheet() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The signed-in start settles on the home screen first.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        activity.navController.navigate(R.id.documentsFragment)
        assertEquals(R.id.documentsFragment, activity.navController.currentDestination?.id)

        // Without the right to manage documents the sheet offers Rename, not Delete.
        val first = options(activity, "Lunch menu.txt")
        // acceptedTasksList is the sheet's delete entry here: gone without the permission, and
        // visible and clicked once the permission is granted.
        assertEquals(View.GONE, first.findViewById<View>(R.id.acceptedTasksList).visibility)
        first.findViewById<View>(R.id.renameButton).performClick()
        val rename = waitFor("rename dialog") { ShadowDialog.getLatestDialog() as? AlertDialog }
        rename.findViewById<EditText>(R.id.documentsNewName)!!.setText("Lunch menu (autumn).txt")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // row waits for the new name, so this line checks the rename.
        row(activity, "Lunch menu (autumn).txt")

        options(activity, "Lunch menu (autumn).txt").findViewById<View>(R.id.infoButton).performClick()
        // Waits until the owner field shows the owner's name, then checks the file name and the
        // account's e-mail address elsewhere on the screen.
        val details = waitFor("details") { activity.findViewById<View>(R.id.ownerName)?.takeIf { "Terry Tran" in texts(it) } }
        assertTrue(texts(details.rootView).containsAll(listOf("Lunch menu (autumn).txt", "teacher@example.org")))
        activity.onBackPressedDispatcher.onBackPressed()

        // The right is a stored preference; commit makes it readable before the list reopens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_permissions", "manage_documents").commit()
        // The list reads the right when the screen opens.
        activity.navController.navigate(R.id.documentsFragment)
        val sheet = options(activity, "Lunch menu (autumn).txt")
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.acceptedTasksList).visibility)
        sheet.findViewById<View>(R.id.acceptedTasksList).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Each round first waits for another file, which forces a layout. It yields the list only
        // when no row holds the deleted name.
        waitFor("the file gone") {
            row(activity, "Assembly.avi")
            activity.findViewById<RecyclerView>(R.id.rvDocuments).takeIf { list -> (0 until list.childCount).none { "Lunch menu (autumn).txt" in texts(list.getChildAt(it)) } }
        }

        // The folder still holds a file: the server refuses to delete it, the folder stays and a message shows.
        options(activity, "Policies").findViewById<View>(R.id.acceptedTasksList).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The message is searched for in the whole window.
        waitFor("the refusal's message") { activity.window.decorView.takeIf { "Something went wrong. Try again." in texts(it) } }
        // This asserts that the folder's row is still visible; row also waits for it to be listed.
        assertFalse(row(activity, "Policies").visibility != View.VISIBLE)
    }

    @Test
    fun breadcrumbsAndSearch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        activity.navController.navigate(R.id.documentsFragment)

        // Tapping the folder name opens it; the folder's file being listed shows its contents have
        // loaded.
        row(activity, "Policies").findViewById<View>(R.id.tvFolderName).performClick()
        row(activity, "Behaviour policy.txt")
        val crumbs = activity.findViewById<View>(R.id.breadCrumbs)
        // The first crumb is the home label, two spaces and a single right-pointing angle quote.
        // The wait ends once there are exactly two crumbs.
        assertEquals(listOf("Home  \u203a", "Policies"), waitFor("crumbs") { texts(crumbs).takeIf { it.size == 2 } })

        val search = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.documentsSearch)
        // Expanding the item shows its SearchView before queries are set on it.
        search.expandActionView()
        (search.actionView as androidx.appcompat.widget.SearchView).setQuery("menu", false)
        row(activity, "Lunch menu.txt")
        (search.actionView as androidx.appcompat.widget.SearchView).setQuery("zzz", false)
        // A query matching nothing shows the empty-state message.
        waitFor("no hits") { activity.findViewById<View>(R.id.emptyStateMessage)?.takeIf { "No documents here" in texts(it) } }
        // Clearing the query shows the open folder again.
        (search.actionView as androidx.appcompat.widget.SearchView).setQuery("", false)
        row(activity, "Behaviour policy.txt")
    }
}
