package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textview.MaterialTextView

/**
 * Athletics screen (layout/athletics.xml): app bar with the menu and calendar, season record,
 * refreshable scores list and the action button. The fragment binds the views itself and passes
 * them in; the root is also the [coordinator].
 */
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
}
