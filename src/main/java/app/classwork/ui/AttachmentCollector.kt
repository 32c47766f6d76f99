/*
 * Passes one paged snapshot of classwork items to the list fragment's adapter for display.
 */
package app.classwork.ui

import androidx.paging.PagingData
import com.branelor.classwork.ui.ClassworkListFragment
import model.ClassworkItem

suspend fun collectAttachments(
    it: PagingData<ClassworkItem>,
    fragment: ClassworkListFragment,
) {
    fragment.adapter.submitData(it)
}
