package app.ui

import android.content.Intent
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The school's contact card: [contactItems] maps what each entry is (R.string.website,
 * R.string.email, else a phone number) to its value; a tapped entry hands its intent (open the
 * site, write an e-mail, call) to the screen through [intents].
 */
class TermosViewModel : ViewModel() {

    var contactItems: Map<Int, String>? = null

    private val intentChannel = Channel<Intent>(Channel.BUFFERED)

    /** Intents for the screen to start, each once. */
    val intents: Flow<Intent> = intentChannel.receiveAsFlow()

    suspend fun sendIntentCoroutine(intent: Intent) {
        intentChannel.send(intent)
    }
}
