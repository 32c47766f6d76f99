package content

import com.branelor.attachments.ui.models.AttachmentUI
import submission.SubmissionAction

/**
 * One entry of a submission's history (history.SubmissionHistoryUI), told apart by its [id]
 * (ItemCallbackDiff kind 23): what happened ([title], [kind]) and its [detail].
 */
data class ContentItem(
    val id: String,
    val title: String = "",
    val kind: HistoryKind = HistoryKind.OTHER,
    val detail: HistoryDetail = HistoryDetail(),
)

/** Who an entry is about; the history rows pick their icon by its ordinal. */
enum class HistoryKind { OTHER, TEACHER, STUDENT, EDIT, ASSIGNMENT }

/** The state an entry left the submission in; the rows pick their status text by its ordinal. */
enum class HistoryStatus { UNKNOWN, CREATED, DRAFT, SUBMITTED, REVIEWED, GRADED, PUBLISHED, DONE, RETURNED }

/** Who acted ([name]), the text and files of the entry, the resulting [status] and the [action]. */
data class HistoryDetail(
    val name: String = "",
    val description: String = "",
    val attachments: List<AttachmentUI> = emptyList(),
    val status: HistoryStatus = HistoryStatus.UNKNOWN,
    val action: SubmissionAction? = null,
)
