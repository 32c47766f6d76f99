/*
 * Submits each paging batch to the pending-forms adapter after dropping forms whose status is not
 * pending; the filter runs per loaded page, so a page may hold fewer items.
 */
package app.forms.rooms

import androidx.paging.PagingData
import androidx.paging.filter
import com.branelor.forms.ui.RoomsPendingFormsFragment
import com.branelor.forms.ui.models.FormItemUI
import java.util.Locale

internal class PendingFormsCollector2(
    private val formsFragment: RoomsPendingFormsFragment
) {
    suspend operator fun invoke(pagingData: PagingData<FormItemUI>) {
        // Only forms whose status is pending are shown
        formsFragment.adapter.submitData(pagingData.filter { it.responseStatus == "PENDING".lowercase(Locale.ROOT) })
    }
}
