package items

import models.SubmissionStatus

/** The points an assignment is worth and where the student's submission stands. */
data class SubmissionInfo(
    val maxScore: String,
    val status: SubmissionStatus,
)
