/*
 * Collects the view model's cached forms pages; collectLatest cancels the previous submission once
 * newer PagingData is emitted.
 */
package app.forms.rooms

import com.branelor.forms.ui.RoomsPendingFormsFragment
import kotlinx.coroutines.flow.collectLatest

internal class PendingFormsLoader (
    private val fragment: RoomsPendingFormsFragment
) {
    suspend operator fun invoke() {
        fragment.viewModel.formsFlow.collectLatest { PendingFormsCollector2(fragment).invoke(it) }
    }
}
