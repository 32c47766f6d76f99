package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textview.MaterialTextView

/** Athletics screen: app bar with the menu and calendar, season record, refreshable scores list and the action button. */
class AthleticsBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val coordinator: CoordinatorLayout,
    @JvmField val athleticsMenu: MaterialToolbar,
    @JvmField val calendarView: View,
    @JvmField val floatingActionButton: ExtendedFloatingActionButton,
    @JvmField val schoolLogo: ImageView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val swipeRefreshLayout: SwipeRefreshLayout,
    @JvmField val recordCount: TextView,
    @JvmField val scoresNotFoundText: TextView,
    @JvmField val seasonRecordCount: MaterialTextView
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): AthleticsBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return AthleticsBinding(
                view as CoordinatorLayout,
                find(R.id.appBarLayout),
                view as CoordinatorLayout,
                find(R.id.athleticsMenu),
                find(R.id.calendarView),
                find(R.id.floatingActionButton),
                find(R.id.schoolLogo),
                find(R.id.recyclerView),
                find(R.id.swipeRefreshLayout),
                find(R.id.recordCount),
                find(R.id.scoresNotFoundText),
                find(R.id.seasonRecordCount)
            )
        }
    }
}
