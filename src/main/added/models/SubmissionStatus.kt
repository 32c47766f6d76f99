package models

/**
 * Where a student's submission stands. Cards pick their status label by ordinal, so the order
 * of the constants matters (0: turned in, waiting for review).
 */
enum class SubmissionStatus {
    NEEDS_REVIEW,
    REVIEWED,
    NOT_SUBMITTED,
}
