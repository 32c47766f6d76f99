/*
 * Clears the recorder thread state by emitting null into the view model's flow.
 */
package app.chat.messages

internal class RecordingResetter(
    private val recorderController: ChatStateViewModel,
) {
    suspend fun reset() {
        recorderController.mutableThreadState.emit(null)
    }
}
