package app.main.ui

import app.media.ChannelViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** IndexedFlowCollector under the name MainViewModel builds it with: (upstream, view model, index). */
typealias SchoolsMapFlow = IndexedFlowCollector

/** The view model's writable state (ChannelViewModel.inputState). */
internal fun <S> ChannelViewModel<S, *>.mutableState(): MutableStateFlow<S> = inputState
/** The same writable state under the name SectionStateCoroutine reads. */
internal fun <S> ChannelViewModel<S, *>.inputState(): MutableStateFlow<S> = mutableState()

/** Back to the media view with no section chosen. */
fun MainViewModel.resetSection() = reset()
