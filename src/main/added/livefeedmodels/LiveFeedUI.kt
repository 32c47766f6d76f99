package livefeedmodels

import com.branelor.attachments.ui.models.AttachmentUI

/** A live feed post as its card shows it, with its pictures. */
data class LiveFeedUI(
    val id: Long,
    val title: String,
    val body: String,
    val createdAt: String,
    val updatedAt: String,
    val images: List<AttachmentUI>,
)
