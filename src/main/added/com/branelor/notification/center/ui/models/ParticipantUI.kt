package com.branelor.notification.center.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A member of the thread a notification-center message belongs to. */
@Parcelize
data class ParticipantUI(
    val id: String = "",
    val fullName: String = "",
    val avatarUrl: String = "",
) : Parcelable {

    val userId: String
        get() = id

    val participantName: String
        get() = fullName

    /** The first word of the full name. */
    val firstName: String
        get() = fullName.trim().substringBefore(' ')

    /** The full name after its first word; empty for a one-word name. */
    val lastName: String
        get() = fullName.trim().substringAfter(' ', "")
}
