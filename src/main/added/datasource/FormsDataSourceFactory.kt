package datasource

import androidx.paging.PagingSource
import forms.domain.GetActiveFormsV2OnFormsPageUseCase
import mappers.AttachmentsUiDataMapper

/**
 * Makes the forms page's paging sources: each new one reads [query], the search text, and is kept
 * as [dataSource] so a new search can invalidate it.
 */
class FormsDataSourceFactory(
    val getActiveFormsV2OnFormsPageUseCase: GetActiveFormsV2OnFormsPageUseCase,
    val mapper: AttachmentsUiDataMapper,
) {
    var query: String = ""
    var dataSource: PagingSource<*, *>? = null
}
