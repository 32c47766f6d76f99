package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.result.ResultUtils
import com.branelor.media.sytalix.details.models.FormV2UI
import forms.domain.GetActiveFormsV2OnFormsPageUseCase
import formsdata.FormsV2Response
import mappers.AttachmentsUiDataMapper
import results.SuccessResult
import utils.ColorUtils

/**
 * The forms page's paging source, keyed by page number from 1, filtered by [search]. The
 * first-commit kind-merged app.paging.AppPagingSource does the same as its kind 4; it stays out
 * with the news, notification and live-feed sources its other kinds page.
 */
class MappedPagingSource(
    val getActiveFormsV2OnFormsPageUseCase: GetActiveFormsV2OnFormsPageUseCase,
    val mapper: AttachmentsUiDataMapper,
    val search: String,
) : PagingSource<Int, FormV2UI>() {

    override fun getRefreshKey(state: PagingState<Int, FormV2UI>): Int? = state.anchorPosition?.let {
        state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FormV2UI> {
        val nextPageNumber = params.key ?: 1
        val result = getActiveFormsV2OnFormsPageUseCase.getFormsPage(search, nextPageNumber, params.loadSize)
        if (!ResultUtils.isSuccessful(result)) return LoadResult.Error(Exception())
        val responseForms = (result as SuccessResult<*>).data as FormsV2Response
        val data = responseForms.forms.map { form ->
            FormV2UI(form.id, form.title, form.description, form.createdAt, form.updatedAt, form.status)
        }
        val prevKey = if (nextPageNumber <= 1) null else nextPageNumber - 1
        val nextKey = if (nextPageNumber >= responseForms.totalPages) null else nextPageNumber + 1
        return LoadResult.Page(data, prevKey, nextKey, ColorUtils.orZero(prevKey) * params.loadSize, Int.MIN_VALUE)
    }
}
