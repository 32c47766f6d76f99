package com.branelor.chat.ui.models

import android.os.Parcelable
import app.chat.ui.ParticipantUI
import kotlinx.parcelize.Parcelize

/**
 * A chat thread as the thread list and the thread screen show it. [displayName] is a string
 * resource chosen by the thread's type; [threadName] a name given by the caller, if any.
 */
@Parcelize
data class ThreadUI(
    val id: String = "",
    val participants: List<ParticipantUI> = emptyList(),
    val displayName: Int = 0,
    val firstName: String = "",
    val lastMessageAt: String = "",
    val lastMessage: String = "",
    val hasPendingMessages: Boolean = false,
    val unreadCount: Int = 0,
    val isArchived: Boolean = false,
    val participantsCount: Int = 0,
    val className: String = "",
    val authorName: String = "",
    val hasUnreadMessages: Boolean = false,
    val hasReadOnlyPermission: Boolean = false,
    val translateMessages: Boolean = false,
    val lastMessageReadAt: String? = null,
    val wards: String = "",
    val threadName: String = "",
    val threadImage: String? = null,
    val threadType: String = "THREAD_TYPE_DEFAULT",
    val attachmentCount: Int = 0,
) : Parcelable {

    /**
     * A thread opened from a notification-center message: [wards] names the ward it is about
     * and [participantsCount] counts all members, also those not listed.
     */
    constructor(
        id: String,
        participants: List<ParticipantUI>,
        wards: String,
        participantsCount: Int = 0,
        className: String = "",
        authorName: String = "",
        hasUnreadMessages: Boolean = false,
    ) : this(
        id = id,
        participants = participants,
        displayName = 0,
        participantsCount = participantsCount,
        className = className,
        authorName = authorName,
        hasUnreadMessages = hasUnreadMessages,
        wards = wards,
    )

    /**
     * A thread opened from the thread list: [participantNames] name its members, [membersTitle] is
     * their names joined, [title] the thread's own name, [color] the class colour.
     */
    constructor(
        id: String,
        participantNames: List<String>,
        membersTitle: String,
        title: String,
        updatedAt: String,
        lastMessage: String,
        isMuted: Boolean,
        isUnread: Boolean,
        @Suppress("UNUSED_PARAMETER") color: Int,
        unreadCount: Int,
        hasReadOnlyPermission: Boolean = false,
    ) : this(
        id = id,
        participantsCount = participantNames.size,
        lastMessageAt = updatedAt,
        lastMessage = lastMessage,
        unreadCount = unreadCount,
        hasUnreadMessages = isUnread,
        hasReadOnlyPermission = hasReadOnlyPermission,
        threadName = title.ifEmpty { membersTitle },
    )

    /** Members in the thread: the known count, or the listed members when more are listed. */
    val totalParticipants: Int
        get() = maxOf(participantsCount, participants.size)

    /** Whether the thread's messages are translated for the user. */
    val enabled: Boolean get() = translateMessages

    /** A group chat has more than two members. */
    fun isGroupChat(): Boolean = totalParticipants > 2

    /** The given name, else the members' names separated by commas, e.g. "Ann Lee, Bob Kay". */
    fun threadName(): String = threadName.ifEmpty { participants.joinToString { it.name } }

    companion object {
        /** The thread as the lists show it: its members, last message and unread state. */
        fun from(thread: app.chat.domain.ChatThread): ThreadUI = ThreadUI(
            id = thread.id,
            participants = thread.participants.map {
                ParticipantUI(id = it.id, firstName = it.firstName, lastName = it.lastName, avatarUrl = it.avatarUrl, lastReadAt = it.lastReadAt)
            },
            firstName = thread.firstName,
            lastMessageAt = thread.lastMessageAt,
            lastMessage = thread.lastMessage,
            hasPendingMessages = thread.hasPendingMessages,
            unreadCount = thread.unreadCount,
            isArchived = thread.isArchived,
            participantsCount = thread.participants.size,
            translateMessages = thread.translateMessages,
            threadType = thread.type.ifEmpty { "THREAD_TYPE_DEFAULT" },
        )
    }
}
