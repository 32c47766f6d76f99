/*
 * Pushes the given flag into the view model's mutable loading flow.
 */
package app.chat.messages

import app.chat.messages.ChatStateViewModel

suspend fun ChatStateViewModel.setFlag(flag: Boolean) {
    mutableLoading.emit(flag)
}
