/*
 * Handles an UpdateLanguageAction by emitting a LanguageUpdateEvent to the view model's input
 * queue, then setting currentLanguage in its input state.
 */
package app.media.settings

import kotlinx.coroutines.flow.update

class LanguageUpdater2(private val viewModel: NotificationSettingsViewModel, private val action: UpdateLanguageAction) {
    suspend fun update() {
        viewModel.inputQueue.emit(LanguageUpdateEvent(action.language))
        // This runs only after emit returns, so the queue receives the event before the state
        // changes.
        viewModel.inputState.update { it.copy(currentLanguage = action.language) }
    }
}
