package com.branelor.rooms.streams.provider.domain.models

import app.classwork.ui.StreamPostType
import com.branelor.attachments.provider.domain.Attachment

/** A post of a class's stream: who posted it, its kind and its message. [core] marks a post of the school itself. */
class StreamPost(
    val id: String,
    val type: StreamPostType,
    val author: StreamAuthor,
    val message: StreamMessage,
    val subtitle: String = "",
    val core: Boolean = false,
)

class StreamAuthor(val firstName: String, val lastName: String, val avatarURL: String?)

/**
 * A post's message: its heading ([id], the card's title), author line, text, files and links, the time it was
 * posted ([date]) and the time it shows ([preferredDate], "" when none; UTC timestamps).
 */
sealed class StreamMessage(
    val id: String,
    val author: String,
    val body: String,
    val date: String,
    val preferredDate: String,
    val attachments: List<Attachment>,
    val links: List<String>,
) {
    class StreamAnnouncement(
        id: String, author: String, body: String, date: String, preferredDate: String,
        attachments: List<Attachment>, links: List<String>, val content: List<Any?> = emptyList(),
    ) : StreamMessage(id, author, body, date, preferredDate, attachments, links)

    class StreamAssignment(
        id: String, author: String, body: String, date: String, preferredDate: String,
        attachments: List<Attachment>, links: List<String>,
        val subtitle: String, val submission: StreamSubmission, val dueDate: String, val assignmentUrl: String,
    ) : StreamMessage(id, author, body, date, preferredDate, attachments, links)
}

/** The student's work on an assignment. */
class StreamSubmission(val isSubmitted: Boolean, val isReviewed: Boolean, val maxScore: String)
