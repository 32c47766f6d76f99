package reports

/** A report being written: the reported message's [id] and the [reasonType] chosen for it ("" until one is). */
data class ReportReasonUI(var id: String, var reasonType: String) {
    /** The reported message's id. */
    val messageId get() = id
}
