package app.attachments.upload

/**
 * The picker's state as AttachmentsViewModel's channel holds it: whether files can still be added
 * ([enabled]) and whether the limit of attachments is reached.
 */
data class AttachmentsResponse(
    val enabled: Boolean,
    val isAtAttachmentLimit: Boolean,
)

/** The links picked in the sheet, as the sheet hands them to its caller. */
class LinkStore(val links: kotlinx.coroutines.flow.StateFlow<List<Link>>)

/** A picked file or link at [position] was taken out of the list. */
data class RemoveAttachmentEvent(val position: Int)

/** The list is to be filtered at [position]. */
data class AttachmentFilterEvent(val position: Int)
