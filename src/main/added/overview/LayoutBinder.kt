package overview

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Student overview (layout/layout_binder_overview.xml): a pull-to-refresh root holding the content
 * container, the header card and the notes list. The fragment binds the views itself and passes
 * them in; [kind] tells which layout the views came from.
 */
class LayoutBinder(
    private val rootView: View,
    @JvmField val vContainer: View,
    @JvmField val headerLayout: View,
    @JvmField val cardView: View,
    @JvmField val imageView: View,
    @JvmField val vRvNotes: View,
    @JvmField val vSrFeedRefresh: View,
    @JvmField val firstText: View,
    @JvmField val secondText: View,
    @JvmField val vProgress: View,
    @JvmField val kind: Int
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** The line shown instead of the list when there is nothing in it. */
    val clEmpty: View? get() = rootView.findViewById(com.branelor.pbis.R.id.overviewEmpty)
}
