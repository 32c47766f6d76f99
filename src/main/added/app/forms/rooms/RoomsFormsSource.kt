package app.forms.rooms

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.branelor.forms.ui.models.FormItemUI
import forms.FormsFilterState
import guardian.GuardianWard
import java.util.WeakHashMap
import questionnaire.ui.SectionHolder

/** The forms list's paging source, made anew on each refresh with the filter's query and status. */
operator fun FormsFilterState.invoke(): PagingSource<Int, FormItemUI> = RoomFormsPagingSource(this).also { pagingSource = it }

/** Loads the forms page by page (from 1) through the filter's use case. */
class RoomFormsPagingSource(private val filter: FormsFilterState) : PagingSource<Int, FormItemUI>() {

    override fun getRefreshKey(state: PagingState<Int, FormItemUI>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FormItemUI> = try {
        val page = params.key ?: 1
        val result = filter.getFormsUseCase.getForms(filter.query, filter.defaultFilter, page, params.loadSize)
        LoadResult.Page(result.forms, if (page <= 1) null else page - 1, if (page < result.totalPages) page + 1 else null)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}

private val filters = WeakHashMap<RoomsFormsViewModel, FormsFilterState>()

/** Builds the forms view model over [filter], which its screen's search then sets. */
fun roomsFormsViewModel(getCurrentWard: ward.GetCurrentWardUseCase, filter: FormsFilterState): RoomsFormsViewModel =
    RoomsFormsViewModel(getCurrentWard, filter).also { filters[it] = filter }

/** The filter (search text and status) that the view model's pages are loaded with. */
val RoomsFormsViewModel.formsSource: FormsFilterState
    get() = filters.getValue(this)

/** A tapped pending form opens its details screen. */
fun RoomsFormsViewModel.send(args: SectionHolder) = navigate(ToFormDetailsAction(args.form))

/** The header above the forms: whose forms they are (the ward's name; empty without a ward). */
fun mapUIWardInfoToFormsCount(ward: GuardianWard?, viewModel: RoomsFormsViewModel): String = ward?.name.orEmpty()
