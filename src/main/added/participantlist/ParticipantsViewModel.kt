/*
 * Holds a thread's participant list for the UI, together with a session carrying the current user,
 * and maps chat participants into their UI form.
 */
package participantlist

import accounts.CurrentUser
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.domain.Participant
import app.chat.ui.ParticipantUI
import kotlinx.coroutines.flow.MutableStateFlow

/** A thread's participants other than the signed-in user. */
class ParticipantsViewModel : ViewModel() {
    val participants = MutableLiveData<List<ParticipantUI>>()
    private val session = Session()

    fun currentSession() = session

    class Session {
        /**
         * Null until a user is set.
         */
        val user = MutableStateFlow<CurrentUser?>(null)
    }
}

object ParticipantMapper {
    /**
     * The participant's userId becomes the UI id, and the names and avatar URL are copied as they
     * are.
     */
    fun toUi(participant: Participant) = ParticipantUI(
        id = participant.userId, firstName = participant.firstName, lastName = participant.lastName, avatarUrl = participant.avatarUrl,
    )
}
