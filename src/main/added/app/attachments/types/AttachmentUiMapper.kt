package app.attachments.types

import app.documents.DocumentType
import attachmentmodels.AttachmentType

/** How lists show a file of a kind: images and audio on their own rows, any other kind as a file. */
object AttachmentUiMapper {
    val FILE = AttachmentType.FILE

    fun fromFileKind(kind: DocumentType): AttachmentType = when (kind) {
        DocumentType.IMAGE -> AttachmentType.IMAGE
        else -> if (kind.name == "AUDIO") AttachmentType.AUDIO else AttachmentType.FILE
    }
}
