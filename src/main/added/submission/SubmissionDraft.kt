package submission

import com.branelor.attachments.ui.models.AttachmentUI

/**
 * What the user has entered for an assignment submission so far: the [response] text and the
 * files attached. The screen compares it with the live input to know whether there are changes.
 */
data class SubmissionDraft(
    val id: String = "",
    val response: String = "",
    val attachments: List<AttachmentUI> = emptyList(),
)
