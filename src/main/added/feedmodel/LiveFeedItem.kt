package feedmodel

import com.branelor.attachments.ui.models.AttachmentUI

/**
 * A live feed post as its card shows it: the poster's [title] and avatar [imageUrl], when it was
 * posted ([subtitle]), its [body] and its pictures ([attachments]).
 */
data class LiveFeedItem(
    val id: Long,
    val title: String,
    val subtitle: String,
    val body: String,
    val imageUrl: String?,
    val attachments: List<AttachmentUI>,
) {
    /** The post's key, as the list's diff callback (kind 13) tells posts apart. */
    val code: String get() = id.toString()
}
