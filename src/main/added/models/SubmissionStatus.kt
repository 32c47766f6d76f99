package models

/**
 * Where a student's submission stands. Cards pick their status label by ordinal, so the order
 * of the constants matters (0: turned in, waiting for review; 1: not turned in, "Turn in").
 */
enum class SubmissionStatus {
    NEEDS_REVIEW,
    NOT_SUBMITTED,
    REVIEWED,
}
