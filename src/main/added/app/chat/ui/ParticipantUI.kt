package app.chat.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A member of a chat thread. [typeRes] is the string resource of the member's role, and
 * [lastReadAt] when the member last read the thread.
 */
@Parcelize
data class ParticipantUI(
    val typeRes: Int = 0,
    val id: String = "",
    val firstName: String = "",
    val lastReadAt: Long = 0L,
    val lastName: String = "",
    val avatarUrl: String = "",
) : Parcelable {

    /** First and last name, e.g. "Ann Lee"; just one of them when the other is empty. */
    val name: String
        get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}
