/*
 * Holds mutable forms filter settings (item, query, status, default filter and paging source)
 * alongside a mapper and a forms use case.
 */
package forms

import entities.FormItem
import mappers.AttachmentsUiDataMapper
import usecases.GetFormsUseCase

class FormsFilterState(
    val mapper: AttachmentsUiDataMapper,
    val getFormsUseCase: GetFormsUseCase,
) {

    var formItem: FormItem? = null
    var query: String? = null
    var defaultFilter = "ALL".lowercase()
    var status: String? = null
    var pagingSource: androidx.paging.PagingSource<*, *>? = null
}
