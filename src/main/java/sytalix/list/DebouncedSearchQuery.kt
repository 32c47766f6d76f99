/*
 * Waits 800 ms, then sets the query on the shared data source factory and invalidates the current
 * source so paging reloads filtered.
 */
package sytalix.list

import com.branelor.media.sytalix.ui.FormsV2ListFragment
import kotlinx.coroutines.delay

internal suspend fun debouncedSearchQuery(fragment: FormsV2ListFragment, query: String) {
    // Cancelling the coroutine here drops the query before anything changes.
    delay(800L)
    val dataSourceFactory = fragment.viewModel.formsDataSourceFactory
    dataSourceFactory.query = query
    dataSourceFactory.dataSource?.invalidate()
}
