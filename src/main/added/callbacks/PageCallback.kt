package callbacks

import androidx.viewpager2.widget.ViewPager2
import com.branelor.gallery.GalleryActivity

/**
 * Page-change callback chosen by kind over a target. Kind 3 (the gallery): the position line
 * shows the selected image's number and the count, e.g. "2/5".
 */
class PageCallback(val kind: Int, private val target: Any) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        when (kind) {
            3 -> {
                val activity = target as GalleryActivity
                val count = activity.binding.galleryViewPager.adapter?.itemCount ?: 0
                activity.binding.imagePosition.text = "${position + 1}/$count"
            }
            else -> throw IllegalArgumentException("Unknown page callback kind $kind")
        }
    }
}
