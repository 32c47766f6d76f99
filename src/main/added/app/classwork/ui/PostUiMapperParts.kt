package app.classwork.ui

import extensions.isPresent
import analytics.tasks.parseUtcDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The kinds of stream posts. */
enum class StreamPostType { ANNOUNCEMENT, KUNO_ASSIGNMENT, UNKNOWN, GC_ASSIGNMENT }

/** A submission as the assignments service takes it: the work's id and its files' ids. */
class SubmissionV1(val assignmentId: String, val submissionId: String, val attachmentsIds: List<String>)

/** The card's date line: the date of a post's "date | time" timestamp. */
object DocumentsViewModel {
    fun formatStatus(timestamp: String): String = timestamp.substringBefore(" | ")
}

/** Whether a timestamp is given. */
fun String.hasValue() = isPresent()

/** A UTC timestamp or a yyyy-MM-dd day as a calendar (now when it does not parse). */
fun String.toCalendar(): Calendar = Calendar.getInstance().also { calendar ->
    (parseUtcDate() ?: runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(this) }.getOrNull())?.let { calendar.time = it }
}
