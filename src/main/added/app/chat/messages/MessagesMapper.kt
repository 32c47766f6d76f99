package app.chat.messages

import app.chat.domain.Participant
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.messaging.R

/** A thread's members as the recipient rows show them. */
class MessagesMapper {
    /** The member with the string resource of their role: teacher for staff, student, else guest. */
    fun toRecipientUI(participant: Participant): RecipientUI = RecipientUI(
        userId = participant.userId.ifEmpty { participant.id },
        firstName = participant.firstName,
        lastName = participant.lastName,
        avatarUrl = participant.avatarUrl,
        email = participant.email,
        role = when (participant.participantType) {
            "staff", "PARTICIPANT_TYPE_STAFF" -> R.string.cp_recipient_role_teacher
            "student", "PARTICIPANT_TYPE_STUDENT" -> R.string.cp_recipient_role_student
            else -> R.string.cp_recipient_role_guest
        },
        wards = participant.wards,
    )
}

/** The thread info screen maps its members with the same mapper. */
typealias RecipientMapper = MessagesMapper
