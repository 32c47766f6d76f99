package app.media

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import events.UiEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The common base of the app's view models. A view model asks its screen to move on with
 * [navigate] or [onBackPressed]; the screen collects [navigationCommands] and performs each one.
 */
abstract class BaseViewModel : ViewModel() {
    private val _navigationCommands = MutableSharedFlow<NavigationCommand>(extraBufferCapacity = 1)

    /** Where the screen should go next; each command is performed once, by the screen showing it. */
    val navigationCommands: SharedFlow<NavigationCommand> = _navigationCommands.asSharedFlow()

    /** Asks the screen to follow [directions]. */
    fun navigate(directions: NavDirections) {
        _navigationCommands.tryEmit(NavigationCommand.To(directions))
    }

    private val _screenEvents = MutableSharedFlow<UiEvent<Any>>(extraBufferCapacity = 8)

    /** One-time events for the screen (a place to go, a message to show); each is handled once. */
    val screenEvents: SharedFlow<UiEvent<Any>> = _screenEvents.asSharedFlow()

    /** Hands [event] to the screen. */
    fun sendEvent(event: Any) {
        _screenEvents.tryEmit(UiEvent(event))
    }

    /** The user pressed back: by default the screen is left. */
    open fun onBackPressed() {
        _navigationCommands.tryEmit(NavigationCommand.Back)
    }
}

/** A navigation step a view model asks its screen to perform. */
sealed class NavigationCommand {
    data class To(val directions: NavDirections) : NavigationCommand()

    object Back : NavigationCommand()
}
