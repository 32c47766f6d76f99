package history

/** A row of the submission history: the history entry of package content. */
typealias SubmissionHistoryUI = content.ContentItem
