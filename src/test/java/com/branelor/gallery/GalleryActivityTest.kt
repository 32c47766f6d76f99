/*
 * Exercises GalleryActivity with an images array and a start position, reading its binding for the
 * page counter, pager and back button. A second test builds one page through ActionAdapter and
 * hands bitmaps of both orientations to ZoomageBitmapTarget.m. It then checks the padding and
 * drawable the photo view ends up with.
 */
package com.branelor.gallery

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.test.core.app.ApplicationProvider
import app.gallery.GalleryPageHolder
import app.gallery.ZoomageBitmapTarget
import app.ui.ActionAdapter
import com.branelor.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The gallery opens at the image it is given, counts the pages as they change and closes on back. */
@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {

    @Test
    fun opensAtTheGivenImageCountsPagesAndClosesOnBack() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), GalleryActivity::class.java)
            .putExtra("images", arrayOf("https://files.example/one.jpg", "https://files.example/two.jpg", "https://files.example/three.jpg"))
            .putExtra("position", 1)
        val controller = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        // Position 1 is zero-based and the counter is one-based: 1 + 1 of 3 images gives 2/3.
        assertEquals("2/3", activity.binding.imagePosition.text.toString())

        // Passing false skips the smooth scroll, so the page change and the counter update are
        // done once the looper idles.
        activity.binding.galleryViewPager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3/3", activity.binding.imagePosition.text.toString())

        activity.binding.back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun portraitImagesGetTheWiderPaddingAndRoundedCorners() {
        val activity = Robolectric.buildActivity(GalleryActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), GalleryActivity::class.java).putExtra("images", arrayOf("x"))).setup().get()
        // View type 0 with the pager as parent inflates one page. The cast fails if the adapter
        // returns another holder type.
        val holder = ActionAdapter().onCreateViewHolder(activity.binding.galleryViewPager, 0) as GalleryPageHolder
        val target = ZoomageBitmapTarget(holder, holder.binding.photoView)
        val resources = activity.resources

        // A 100 by 200 bitmap is taller than wide, so the test expects Margin6x top padding and a
        // rounded drawable with Radius4x corners.
        target.m(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888))
        assertEquals(resources.getDimensionPixelSize(R.dimen.Margin6x), holder.binding.photoView.paddingTop)
        val rounded = holder.binding.photoView.drawable as RoundedBitmapDrawable
        assertEquals(resources.getDimension(R.dimen.Radius4x), rounded.cornerRadius)

        // A 200 by 100 bitmap is wider than tall, so the test expects spaceOf3x padding and no
        // rounding.
        target.m(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        assertEquals(resources.getDimensionPixelSize(R.dimen.spaceOf3x), holder.binding.photoView.paddingTop)
        assertTrue(holder.binding.photoView.drawable !is RoundedBitmapDrawable)
    }
}
