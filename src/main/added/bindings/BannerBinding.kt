package bindings

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import includes.IncludeBinding

/**
 * Two layouts share this binding. The notification center lists (layout/banner.xml, the announcements tab) hold a header
 * include, a refreshable [recyclerView] and a progress view; the form row holds a [nameText]; the question list's footer its [actionText] and [button].
 * [kind] tells which layout the views came from.
 */
class BannerBinding private constructor(
    private val rootView: View,
    @JvmField val header: Any?,
    private val list: RecyclerView?,
    private val refresh: SwipeRefreshLayout?,
    @JvmField val progress: View?,
    @JvmField val itemLayout: View?,
    private val name: TextView?,
    @JvmField val kind: Int,
    @JvmField val actionText: Any? = null,
    @JvmField val button: Any? = null,
) : ViewBinding {

    /** The forms V2 question list's footer: its privacy policy link and submit button. */
    constructor(rootView: View, actionText: AppCompatTextView, button: MaterialButton, kind: Int) :
        this(rootView, null, null, null, null, null, null, kind, actionText, button)

    /** List screen: [header] is the bound header include. */
    constructor(
        rootView: View,
        header: Any,
        recyclerView: RecyclerView,
        swipeRefreshLayout: SwipeRefreshLayout,
        progress: View,
        kind: Int
    ) : this(rootView, header, recyclerView, swipeRefreshLayout, progress, null, null, kind)

    /** Form row: the row layout and its name. */
    constructor(rootView: View, itemLayout: View, nameText: TextView, kind: Int) :
        this(rootView, null, null, null, null, itemLayout, nameText, kind)

    val recyclerView: RecyclerView
        get() = checkNotNull(list) { "This layout has no list" }

    val swipeRefreshLayout: SwipeRefreshLayout
        get() = checkNotNull(refresh) { "This layout has no swipe refresh" }

    val nameText: TextView
        get() = checkNotNull(name) { "This layout has no name" }

    /** The messages tab's names: its list, its empty state (the header include) and its list progress. */
    val rvMessages: RecyclerView
        get() = recyclerView

    val emptyState: IncludeBinding
        get() = header as IncludeBinding

    val wlpProgressList: View
        get() = checkNotNull(progress) { "This layout has no progress" }

    override fun getRoot(): View = rootView
}
