package com.branelor.attachments

import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.branelor.attachments.ui.models.AttachmentUI
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The attachment viewer opened from the main screen's graph: it titles and pages through the files. */
@RunWith(RobolectricTestRunner::class)
class AttachmentViewerFragmentTest {

    @Test
    fun showsTheChosenAttachmentAndPagesToTheNext() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val files = arrayOf(
            AttachmentUI(id = "1", fileName = "field-trip.pdf", url = "http://localhost/1", mimeType = "application/pdf"),
            AttachmentUI(id = "2", fileName = "permission-slip.pdf", url = "http://localhost/2", mimeType = "application/pdf"),
        )
        activity.navController.navigate(
            R.id.attachmentViewerFragment,
            Bundle().apply { putParcelableArray("attachments", files); putInt("position", 0) },
        )
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as AttachmentViewerFragment
        val binding = fragment.binding!!
        // The main screen's layout gives its nav host no height under the test window yet, so the
        // test gives it the content's height.
        layOut(binding.root)
        // The first page shows the chosen file's name.
        val shown = ArrayList<View>()
        binding.pager.findViewsWithText(shown, "field-trip.pdf", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, shown.size)
        assertEquals(View.GONE, binding.previousAttachmentButton.visibility)

        binding.nextAttachmentButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        layOut(binding.root)

        assertEquals(1, binding.pager.currentItem)
        assertEquals("permission-slip.pdf", binding.toolbar.title.toString())
        assertEquals(View.GONE, binding.nextAttachmentButton.visibility)
        assertEquals(View.VISIBLE, binding.previousAttachmentButton.visibility)
    }

    /** Gives the nav host that holds [root] the height of the screen's content. */
    private fun layOut(root: View) {
        var host: View = root
        while ((host.parent as View).height == 0) host = host.parent as View
        if (host.height == 0) {
            host.layoutParams = host.layoutParams.apply { height = (host.parent as View).height }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
