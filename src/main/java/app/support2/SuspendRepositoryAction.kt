/*
 * Suspend function object that calls update on the AudioRecorderState, so callers can invoke it
 * like a function.
 */
package app.support2

import audio.AudioRecorderState

class SuspendRepositoryAction(
    private val repository: AudioRecorderState
) {
    suspend operator fun invoke() {
        repository.update()
    }
}
