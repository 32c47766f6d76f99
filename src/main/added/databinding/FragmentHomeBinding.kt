/*
 * Holds the home screen's views, passed in already found: five constraint layouts, two images, two
 * permission prompts, two lists with a refresh layout, tabs, a toolbar and six text views. There
 * is no inflate or bind, so whoever builds it must find each view first. Every field is final, and
 * @JvmField exposes it to Java as a plain field.
 */
package databinding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView

/** Home screen (layout fragment_home): the views HomeFragment binds once all of them are found. */
class FragmentHomeBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val constraintLayout1: ConstraintLayout,
    @JvmField val constraintLayout2: ConstraintLayout,
    @JvmField val constraintLayout3: ConstraintLayout,
    @JvmField val constraintLayout4: ConstraintLayout,
    @JvmField val constraintLayout5: ConstraintLayout,
    @JvmField val imageView: ImageView,
    @JvmField val logoImageView: ImageView,
    @JvmField val permissionEmbedded: PermissionEmbedded,
    @JvmField val secondaryPermissionEmbedded: PermissionEmbedded,
    @JvmField val recyclerView1: RecyclerView,
    @JvmField val recyclerView2: RecyclerView,
    @JvmField val swipeRefreshLayout: SwipeRefreshLayout,
    @JvmField val tabLayout: TabLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val textView1: MaterialTextView,
    @JvmField val textView2: MaterialTextView,
    @JvmField val textView3: MaterialTextView,
    @JvmField val textView4: MaterialTextView,
    @JvmField val textView5: MaterialTextView,
    @JvmField val textView6: MaterialTextView,
) : ViewBinding {

    /**
     * Narrows ViewBinding's View return to CoordinatorLayout, so callers get the root without a
     * cast.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}
