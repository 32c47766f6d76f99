package com.branelor.chat.provider.domain.models

/**
 * Why and how a message was flagged. [status] and [resolutionType] hold the chat service's names
 * ("MESSAGE_FLAG_STATUS_OPEN", "RESOLUTION_TYPE_RESOLVED", ...).
 */
data class FlagDetails(
    val reportedBy: Reporter = Reporter(),
    val status: String = "",
    val messageFlagId: String = "",
    val resolvedAt: String = "",
    val resolutionType: String = "",
)
