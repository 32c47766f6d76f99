package com.branelor.chat.ui.models

import android.os.Parcelable
import chatflag.MessageFlagStatus
import chatflag.ResolutionType
import kotlinx.parcelize.Parcelize

/** Why and by whom a message was flagged, and how the flag was resolved. */
@Parcelize
data class FlagDetailsUI(
    val status: MessageFlagStatus = MessageFlagStatus.MESSAGE_FLAG_STATUS_UNSPECIFIED,
    val messageFlagId: String = "",
    val reportedBy: ReporterUI = ReporterUI(),
    val resolvedAt: String = "",
    val resolutionType: ResolutionType = ResolutionType.RESOLUTION_TYPE_UNSPECIFIED,
) : Parcelable {

    /** No one has resolved the flag yet (or nothing was flagged). */
    fun isUnresolved(): Boolean = resolutionType != ResolutionType.RESOLUTION_TYPE_RESOLVED

    fun isResolved(): Boolean = resolutionType == ResolutionType.RESOLUTION_TYPE_RESOLVED

    /** The user [userId] flagged the message. */
    fun isFlaggedByMe(userId: String): Boolean = userId.isNotEmpty() && reportedBy.userId == userId

    /** The flag mark is shown to staff only, who review flagged messages. */
    fun isFlagVisible(role: String?): Boolean = role == "staff"
}
