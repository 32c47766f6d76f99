package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/** A screen binding read by shared callbacks: the views a screen has (progress, toolbar, pager, app bar, refresh); null where it has none. */
interface SharedBinding : ViewBinding {
    val progressIndicatorContainer: View? get() = null
    val toolbar: View? get() = null
    val viewPager: View? get() = null
    val appBar: View? get() = null
    val swipeRefresh: View? get() = null
}
