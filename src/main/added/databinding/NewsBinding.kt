package databinding

import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar

/** News screen: toolbar with the date filter, refreshable news list and the no posts text. */
open class NewsBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val rvNews: RecyclerView,
    @JvmField val tvNewsFragmentNoPosts: TextView
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView
}
