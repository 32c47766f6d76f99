/*
 * Each PagingData emission is filtered through CompletedStatusFilter and submitted to the
 * fragment's adapter. Only completed items reach the list.
 */
package app.forms.rooms

import androidx.paging.PagingData
import androidx.paging.filter
import com.branelor.forms.ui.RoomsCompleteFormsFragment
import com.branelor.forms.ui.models.FormItemUI

class CompleteFormsCollector(
    private val fragment: RoomsCompleteFormsFragment
) {
    suspend operator fun invoke(pagingData: PagingData<FormItemUI>) {
        fragment.adapter.submitData(
            pagingData.filter(CompletedStatusFilter())
        )
    }
}
