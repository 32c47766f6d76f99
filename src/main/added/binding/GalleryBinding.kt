package binding

import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Views of the gallery screen (layout activity_gallery): the back button, the "n/m" position line
 * and the image pager. [kind] is the binding's number in the merged binding set (23).
 */
class GalleryBinding(
    val kind: Int,
    val root: CoordinatorLayout,
    val back: FloatingActionButton,
    val imagePosition: TextView,
    val galleryViewPager: ViewPager2,
)
