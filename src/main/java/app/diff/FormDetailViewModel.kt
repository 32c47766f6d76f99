/*
 * Holds the state for the forms screen: the current school as LiveData, a paged list of active
 * forms paired with a loading flag, and a selected-section state that clearCurrentSection updates.
 * formDetailSync, in the same package, uses the internal use cases and clearCurrentSection.
 */
package app.diff

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import app.media.BaseViewModel
import app.branelor.support.CreateChatThreadUseCase
import com.google.android.gms.internal.measurement.J1_2
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

class FormDetailViewModel @Inject constructor(
  getCurrentSchoolUseCase: J1_2,
  internal val getCurrentSectionUseCase: GetCurrentSectionUseCase,
  internal val getFormV2ByIdUseCase: FormV2UseCase,
  private val getFormsOnFormPage: GetActiveFormsV2OnFormsPageUseCase,
  val sectionsMenuDataSourceFactory: GetCurrentLocaleUseCase,
  internal val setCurrentSection: CreateChatThreadUseCase
) : BaseViewModel() {
  /**
   * Starts true, so every pair emitted by forms carries loading true until something writes false
   * here.
   */
  internal val _loadingState = MutableStateFlow(true)

  val currentSchool = getCurrentSchoolUseCase.e().asLiveData()

  private val pagingConfig = PagingConfig(pageSize = 10, prefetchDistance = 10, initialLoadSize = 50)

  /**
   * Paging calls this factory again on each invalidation, so every refresh gets a fresh
   * PagingSource.
   */
  private val formsPager = Pager(pagingConfig) {
    object : PagingSource<Int, FormV2Entity>() {
      /**
       * A refresh always restarts at page 0 rather than near the last viewed position.
       */
      override fun getRefreshKey(state: PagingState<Int, FormV2Entity>): Int? = 0

      override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FormV2Entity> {
        return try {
          // The first load has a null key and asks for page 0. Later keys are the pageToken of the
          // page before.
          val currentPage = params.key ?: 0
          val result = getFormsOnFormPage.getActiveFormsV2OnFormsPage(currentPage)
            .transformToItemsPage()
          // A null nextKey stops appending. With prevKey always null, nothing is loaded before the
          // first page.
          val nextKey = if (result.isLastPage) null else result.pageToken
          LoadResult.Page(
            data = result.data,
            prevKey = null,
            nextKey = nextKey
          )
        } catch (e: Exception) {
          // Any exception becomes an error load state instead of escaping the coroutine.
          LoadResult.Error(e)
        }
      }
    }
  }

  /**
   * cachedIn comes before combine so the paged data is shared and survives while viewModelScope
   * lives. A change in either flow emits a new pair.
   */
  val forms = formsPager.flow.cachedIn(viewModelScope).combine(
    _loadingState
  ) { pagingData, loading ->
    Pair(pagingData, loading)
  }


  /**
   * Null means no clear has happened yet.
   */
  private val _selectedSection = MutableStateFlow<Any?>(null)
  val selectedSectionState: StateFlow<Any?> = _selectedSection


  // Publishes a fresh token so that collectors of selectedSectionState are notified each time.
  fun clearCurrentSection() {
    _selectedSection.value = Any()
  }
}
