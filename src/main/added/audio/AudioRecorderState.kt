package audio

/** The state of an audio recording that SuspendRepositoryAction refreshes with [update]. */
interface AudioRecorderState {
    suspend fun update()
}
