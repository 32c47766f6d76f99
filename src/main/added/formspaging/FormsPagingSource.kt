/*
 * Pages the forms from GetFormsUseCase into a paging source, numbering pages from 1 and stopping
 * at the page count the use case reports.
 */
package formspaging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.branelor.forms.ui.models.FormItemUI
import mappers.AttachmentsUiDataMapper
import usecases.GetFormsUseCase

/** The rooms forms matching [query] with the status [status], page by page (from 1). */
class FormsPagingSource(
    private val formsUseCase: GetFormsUseCase,
    private val formsMapper: AttachmentsUiDataMapper,
    private val query: String?,
    private val status: String,
) : PagingSource<Int, FormItemUI>() {

    /**
     * Returning null makes a refresh start over, because load reads a null key as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, FormItemUI>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FormItemUI> = try {
        val page = params.key ?: 1
        val result = formsUseCase.getForms(query, status, page, params.loadSize)
        // Page 1 has no previous key, and the next key stops at totalPages. For example, page 3 of
        // 3 gives previous 2 and next null.
        LoadResult.Page(result.forms, if (page <= 1) null else page - 1, if (page < result.totalPages) page + 1 else null)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
