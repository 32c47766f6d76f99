/*
 * Feeds the fragment's paged forms into its adapter; collectLatest cancels an unfinished submit
 * when newer paging data arrives.
 */
package app.diff

import com.branelor.media.menu.ui.SectionsMenuFragment
import kotlinx.coroutines.flow.collectLatest

class OrganizationFlowCollector(
    private val fragment: SectionsMenuFragment,
) {

    suspend fun collectForms() {
        fragment.formViewModel.forms.collectLatest { formPagingData ->
            fragment.adapter.submitData(formPagingData)
        }
    }

}
