package submission

/** What a submission history entry records; the service names them in upper case. */
enum class SubmissionAction {
    SUBMITTED,
    EDITED_ASSIGNMENT,
    MARK_REVIEW_SUBMISSION_CONTENT,
    MARK_GRADED_SUBMISSION,
    PUBLISH_GRADE,
    MARK_AS_DONE,
}
