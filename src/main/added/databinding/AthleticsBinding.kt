package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.asFlow
import androidx.paging.LoadState
import app.athletics.AthleticScoreAdapter
import app.athletics.AthleticScoresViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.branelor.calendar.ui.CalendarView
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
    @JvmField val calendarView: CalendarView,
    @JvmField val floatingActionButton: ExtendedFloatingActionButton,
    @JvmField val schoolLogo: ImageView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val swipeRefreshLayout: SwipeRefreshLayout,
    @JvmField val recordCount: TextView,
    @JvmField val scoresNotFoundText: TextView,
    @JvmField val seasonRecordCount: MaterialTextView
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView

    /**
     * Loads the view model's games into this screen's list (the adapter set on [recyclerView]) and
     * keeps them coming as the filter changes; a refresh asked through the view model reloads them.
     * With [swiping] (a pull) it reloads once and returns when the first page is in.
     */
    suspend fun AthleticScoresViewModel.loadGames(swiping: Boolean = false) {
        val adapter = recyclerView.adapter as AthleticScoreAdapter
        if (swiping) {
            _loading.value = Pair(true, true)
            adapter.refresh()
            adapter.loadStateFlow.first { it.refresh is LoadState.Loading }
            adapter.loadStateFlow.first { it.refresh is LoadState.NotLoading }
            _loading.value = Pair(false, false)
            return
        }
        coroutineScope {
            launch {
                loading.asFlow().collect { if (it.second && !it.first) { _loading.value = Pair(true, false); adapter.refresh() } }
            }
            launch {
                adapter.loadStateFlow.collect { if (it.refresh is LoadState.NotLoading && isLoadingGames()) _loading.value = Pair(false, false) }
            }
            _loading.value = Pair(true, false)
            pagingData.collectLatest { adapter.submitData(it) }
        }
    }

    private fun AthleticScoresViewModel.isLoadingGames() = loading.value?.first == true
}
