package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.appbar.MaterialToolbar

/** News screen: toolbar with the date filter, refreshable news list and the no posts text. */
class NewsBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val rvNews: RecyclerView,
    @JvmField val tvNewsFragmentNoPosts: TextView
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NewsBinding {
            val view = inflater.inflate(R.layout.news, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): NewsBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return NewsBinding(
                view as CoordinatorLayout,
                find(R.id.toolbar),
                find(R.id.swipeRefresh),
                find(R.id.rvNews),
                find(R.id.tvNewsFragmentNoPosts)
            )
        }
    }
}
