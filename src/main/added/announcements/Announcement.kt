package announcements

import com.branelor.attachments.ui.models.AttachmentUI

/** An announcement with its attached files, which open in the attachment viewer. */
class Announcement(val attachments: List<AttachmentUI>)
