/*
 * Builds one plain AppCompat activity and checks resource lookups against it: a navigation
 * action's numeric id and its arguments bundle, a loading view state's label, and a Material
 * button set as content.
 */
package app.feed.ui

import androidx.appcompat.app.AppCompatActivity
import com.branelor.core.ui.ViewState
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {
    @Test
    fun numericActionIdsResolveAndMaterialViewsInflate() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val action = CombinedFeedToGalleryAction(2, arrayOf("a.png", "b.png"))
        // getResourceEntryName throws if the id is not among the app's resources, so this also
        // proves the id resolves.
        assertEquals("action_combined_feed_to_gallery", activity.resources.getResourceEntryName(action.actionId))
        assertEquals(2, action.arguments.getInt("position"))
        assertArrayEquals(arrayOf("a.png", "b.png"), action.arguments.getStringArray("images"))

        assertEquals("Please wait…", activity.getString(ViewState(isLoading = true).label))

        // No assertion follows: the test fails here only if building or showing the button throws.
        activity.setContentView(MaterialButton(activity).apply { setText(com.branelor.app.R.string.app_name) })
    }
}
