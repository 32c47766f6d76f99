package newsbinding

import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import databinding.NewsBinding

/** The news screen's views as the screen binds them ([kind] 1); its collectors read them as a [NewsBinding]. */
class NewsFragmentBinding(
    root: CoordinatorLayout,
    @JvmField val emptyStateImage: ImageView,
    @JvmField val recyclerView: RecyclerView,
    swipeRefresh: SwipeRefreshLayout,
    toolbar: MaterialToolbar,
    noPosts: TextView,
    @JvmField val kind: Int,
) : NewsBinding(root, toolbar, swipeRefresh, recyclerView, noPosts)
