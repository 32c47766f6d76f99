/*
 * Turns the current school and section streams into events and folds those events into
 * MediaPagesState. Each stream value is emitted on events, and the handler registered with on for
 * that event type updates state. Document viewer requests are not folded into state but re-emitted
 * as effects. Each handler is registered before the flow that feeds it is launched.
 */
package app.media.pages

import androidx.lifecycle.viewModelScope
import store.BaseViewModel
import app.pages.usecase.GetPagesUseCase
import app.section.GetCurrentSectionUseCase
import com.google.android.gms.internal.measurement.J1_2
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MediaPagesViewModel(
    getCurrentSchoolUseCase: J1_2,
    getCurrentSectionUseCase: GetCurrentSectionUseCase,

    private val getPagesUseCase: GetPagesUseCase
) : BaseViewModel<MediaPagesEvent, MediaPagesState>() {

    init {
        on<CurrentSchoolChanged> { event, updateState ->
            updateState { it.copy(schoolName = event.school.name) }
        }
        // Each value from e() is wrapped in a CurrentSchoolChanged event, and collection lasts as
        // long as viewModelScope.
        getCurrentSchoolUseCase.e()
            .onEach { school -> events.emit(CurrentSchoolChanged(school)) }
            .launchIn(viewModelScope)

        on<CurrentSectionChanged> { event, updateState ->
            updateState { it.copy(sectionName = event.section.name) }
            // The name is updated in its own step before the page lookup, so it can change while
            // pagesState still holds the earlier pages.
            val pages = getPagesUseCase(event.section.url)
            // Every new section resets the selection to index 0.
            updateState { it.copy(pagesState = PagesAvailable(pages.toImmutableList(), 0)) }
        }
        // Null sections are dropped, so the handler never sees one and the last loaded pages stay
        // in place.
        getCurrentSectionUseCase()
            .filterNotNull()
            .onEach { section -> events.emit(CurrentSectionChanged(section)) }
            .launchIn(viewModelScope)

        on<PageLinkSelected> { event, updateState ->
            updateState { state ->
                val pagesState = state.pagesState
                // While pagesState is anything other than PagesAvailable, a link selection leaves
                // state unchanged.
                if (pagesState is PagesAvailable) {
                    state.copy(pagesState = pagesState.copy(currentSelectedLinkIndex = event.index))
                } else {
                    state
                }
            }
        }

        on<OpenDocumentViewer> { event, _ ->
            effects.emit(event)
        }
    }

    override fun initialState(): MediaPagesState = MediaPagesState()
}
