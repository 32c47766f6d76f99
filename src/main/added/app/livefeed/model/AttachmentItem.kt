package app.livefeed.model

import com.branelor.attachments.ui.models.AttachmentUI
import feedmodel.LiveFeedItem

/** A feed post as the live feed's card (AttachmentViewHolder) shows it: [subtitle] and [date] share its second line. */
fun AttachmentItem(id: Long, title: String, subtitle: String, message: String, date: String, attachments: List<AttachmentUI>) =
    LiveFeedItem(id, title, listOf(subtitle, date).filter { it.isNotEmpty() }.joinToString(" · "), message, null, attachments)
