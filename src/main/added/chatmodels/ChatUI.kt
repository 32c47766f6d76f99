package chatmodels

/**
 * A chat as the chat list shows it. [participants] holds the members' names; [statusRes] is the
 * string resource of the last message's status line; [flagStatus], [visibilityType] and
 * [resolutionType] describe a flagged last message, named the way the chat service names them
 * ("MESSAGE_FLAG_STATUS_OPEN", "VISIBILITY_HIDDEN", "RESOLUTION_TYPE_RESOLVED", ...).
 */
data class ChatUI(
    val id: String = "",
    val title: String = "",
    val body: String = "",
    val time: String = "",
    val updatedAt: String = "",
    val lastMessage: String = "",
    val senderName: String = "",
    val unreadCount: Int = 0,
    val isUnread: Boolean = false,
    val isMuted: Boolean = false,
    val isPinned: Boolean = false,
    val isTeam: Boolean = false,
    val participantCount: Int = 0,
    val participants: List<String> = emptyList(),
    val avatarDescription: String = "",
    val imageUrl: String? = null,
    val secondaryImageUrl: String? = null,
    val groupLabel: String = "",
    val color: String? = null,
    val statusRes: Int = 0,
    val flaggedCount: Int = 0,
    val flaggedDescription: String = "",
    val flagStatus: String? = null,
    val visibilityType: String? = null,
    val resolutionType: String? = null,
) {
    /** The members' names, e.g. for a thread title "Ann, Bob". */
    val names: List<String>
        get() = participants
}
