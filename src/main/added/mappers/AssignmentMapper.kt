package mappers

import assignments.AssignmentFile
import com.branelor.attachments.ui.models.AttachmentUI

/** An assignment's files as the attachment lists show them. */
object AssignmentMapper {
    fun mapAttachments(files: List<AssignmentFile>): List<AttachmentUI> =
        files.map { AttachmentUI(it.id, it.fileName, it.url, it.mimeType) }
}
