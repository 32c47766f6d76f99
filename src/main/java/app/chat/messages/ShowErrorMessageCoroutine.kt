/*
 * Emits the generic error text into the translation state.
 */
package app.chat.messages

import text.UiText

internal suspend fun showErrorMessage(viewModel: ChatViewModel) {
    viewModel.translationState.emit(UiText(R.string.error_message))
}
