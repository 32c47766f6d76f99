package com.branelor.media.sytalix.details.models

import com.branelor.attachments.ui.models.AttachmentUI

/** The files of a file question after one was added or refused; [errorMessage] says why one was refused ("" when none was). */
data class AttachmentsPayload(val attachments: List<AttachmentUI>, val errorMessage: String)
