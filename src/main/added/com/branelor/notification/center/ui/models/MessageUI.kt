package com.branelor.notification.center.ui.models

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A chat message as the notification center lists it: the latest message of a thread, with its
 * author, the wards it is about and the thread's members.
 */
@Parcelize
data class MessageUI(
    val id: String = "",
    val subject: String = "",
    val body: String = "",
    val createdAt: String = "",
    val author: AuthorUI = AuthorUI(),
    val wards: List<WardUI> = emptyList(),
    val participants: List<ParticipantUI> = emptyList(),
    val isRead: Boolean = false,
    val participantsCount: Int = 0,
    val threadId: String = "",
    val type: String = "",
    val className: String = "",
    val unreadCount: Int = 0,
) : Parcelable {

    /** Set when the row is opened, so its unread badge hides without reloading the page. */
    @IgnoredOnParcel
    var isSeen: Boolean = isRead

    val seen: Boolean
        get() = isSeen

    val content: String
        get() = body

    val publishedAt: String
        get() = createdAt

    val chatThreadId: String
        get() = threadId

    val threadParticipants: List<ParticipantUI>
        get() = participants

    /** A group thread has more than two members. */
    val isGroup: Boolean
        get() = participantsCount > 2

    /** Members beyond the two a group row names. */
    fun extraParticipants(): Int = maxOf(participantsCount - 2, 0)
}
