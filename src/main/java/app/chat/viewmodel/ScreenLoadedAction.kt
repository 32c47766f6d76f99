/*
 * Screen events that ChatViewModel.onAction handles, one branch for each.
 */
package app.chat.viewmodel

sealed interface ChatAction {
    data class ScreenLoaded(val threadId: String) : ChatAction
    data object RetryAction : ChatAction
    data class SetTranslationAction(val enabled: Boolean) : ChatAction
}
