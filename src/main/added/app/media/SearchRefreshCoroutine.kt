package app.media

import kotlinx.coroutines.CoroutineScope

/**
 * The search's refresh: marks it loading, asks the main screen for the section choice (a new
 * section sheet event) and ends the loading state.
 */
class EnterGroupsCoroutine(private val viewModel: SearchViewModel, @Suppress("unused") private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val loading = viewModel.loadingState as kotlinx.coroutines.flow.MutableStateFlow<Any?>
        loading.value = true
        viewModel.sectionSheetEvents.emit(events.SelectionEvent(true))
        loading.value = false
    }
}

/** The search view model as the first-commit refresh body (enterGroups) names it. */
typealias NewsViewModel = SearchViewModel

/** Where the refresh's events go: the main screen collects them. */
val SearchViewModel.eventSink get() = sectionSheetEvents
