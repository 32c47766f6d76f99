package app.chat.participants

/** A member in a message's details (ParticipantAdapter): who it was sent to, or who has seen it. */
data class ItemTypeDI(
    val id: String,
    val name: String,
    val email: String,
    /** The chat service's participant type ("PARTICIPANT_TYPE_STAFF"...). */
    val role: String,
    val avatarUrl: String,
)
