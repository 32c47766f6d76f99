package app.main.ui

import android.content.Context
import app.forms.details.BackPressedCallback
import events.Event
import events.SelectionEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the stored credentials stand (someone is signed in), as MainStateHandler reads it on
 * entering the rooms: [flow] holds a [SelectionEvent] whose [SelectionEvent.SelectedResult] is
 * true when signed in.
 */
class CredentialsResult(private val authState: StateFlow<Any?>) {
    val flow: StateFlow<SelectionEvent>
        get() {
            val signedIn = ((authState.value as? Event<*>)?.peekContent() as? SelectionSuccess)?.data == true
            return MutableStateFlow(SelectionEvent(SelectionEvent.SelectedResult(signedIn)))
        }
}

/** The stored credentials of the main view model (its sign-in state). */
val MainViewModel.credentialsResult: CredentialsResult
    get() = CredentialsResult(authState)

/** Lets the main screen's back handling take the back key (the rooms without a session). */
fun BackPressedCallback.attach(@Suppress("UNUSED_PARAMETER") context: Context) {
    isEnabled = true
}
