package app.main.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** App-wide events the main screen reacts to, such as the session having ended. */
class AppEventsRepository {
    sealed class AppEvent {
        /** The server no longer accepts the stored sign-in: the user has to sign in again. */
        object SessionExpired : AppEvent()
    }

    private val flow = MutableSharedFlow<AppEvent>(extraBufferCapacity = 8)

    fun events(): Flow<AppEvent> = flow

    fun send(event: AppEvent) {
        flow.tryEmit(event)
    }
}
