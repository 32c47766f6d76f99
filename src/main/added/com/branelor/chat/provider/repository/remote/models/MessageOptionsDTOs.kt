package com.branelor.chat.provider.repository.remote.models

import com.google.gson.annotations.SerializedName

/** Whether a message is hidden after the review of its flag (false shows it again). */
data class MessageVisibilityDTO(@SerializedName("hidden") val hidden: Boolean)

/** A report of a message: the reason's type ("REASON_TYPE_BULLYING"...) and the reporter's words. */
data class ReportMessageDTO(
    @SerializedName("reason_type") val reasonType: String,
    @SerializedName("reason") val reason: String,
)

/** Who a message was sent to, and who of them has seen it (each with the e-mail the receipts show). */
data class MessageReceiptsDTO(
    @SerializedName("message_id") val messageId: String = "",
    @SerializedName("sent_to") val sentTo: List<ReceiptDTO> = emptyList(),
    @SerializedName("seen_by") val seenBy: List<ReceiptDTO> = emptyList(),
)

/** A member in a message's receipts. */
data class ReceiptDTO(
    @SerializedName("id") val id: String = "",
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("email") val email: String? = null,
)
