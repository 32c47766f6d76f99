package classwork.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.classwork.ui.ClassworkApi
import app.classwork.ui.ClassworkViewModel
import java.time.LocalDate
import model.ClassworkItem

/** The classwork list's tabs. */
enum class ClassworkMode { OUTSTANDING, COMPLETE }

/** The classwork list's paging parts: the tab, the chosen class, the order of the work and its service; [result] is the source made last. */
class ClassworkParts(viewModel: ClassworkViewModel) {
    val mode = if (viewModel.selectedTab == 1) ClassworkMode.COMPLETE else ClassworkMode.OUTSTANDING
    val classSelection = viewModel.preferences.getString("last_selected_class", "")
    val mapper: (List<ClassworkItem>) -> List<ClassworkItem> = { ClassworkViewModel.group(it, LocalDate.now()).values.flatten() }
    val repository = viewModel.api
    var result: ClassworkSource? = null
}

/** The [mode] work (OUTSTANDING or COMPLETE) of the class [classSelection] as one page, Recent then Older. */
class ClassworkSource(
    private val repository: ClassworkApi,
    private val mapper: (List<ClassworkItem>) -> List<ClassworkItem>,
    private val mode: String,
    private val classSelection: String,
) : PagingSource<Int, ClassworkItem>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ClassworkItem> = try {
        val response = repository.getClasswork(classSelection, mode.lowercase(), null)
        if (response.isSuccessful) LoadResult.Page(mapper(response.body()?.items.orEmpty()), null, null)
        else LoadResult.Error(IllegalStateException("classwork answered " + response.code()))
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    override fun getRefreshKey(state: PagingState<Int, ClassworkItem>): Int? = null
}
