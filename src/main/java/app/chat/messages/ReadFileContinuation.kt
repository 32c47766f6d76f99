/*
 * Emits a File built from the given path into the view model's thread state flow.
 */
package app.chat.messages

import app.chat.messages.ChatStateViewModel
import java.io.File

suspend fun ChatStateViewModel.readFile(path: kotlin.String) {
    mutableThreadState.emit(File(path))
}
