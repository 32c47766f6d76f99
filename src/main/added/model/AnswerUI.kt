package model

import java.util.Date

/**
 * A user's answer to one question: typed [text], the picked option, or a picked date and time.
 * [type] is the answer kind the forms service expects (10 for a picked option).
 */
data class AnswerUI(
    val questionId: String = "",
    val type: Int = 0,
    val text: String? = null,
    val optionId: String? = null,
    val dateAnswer: DateAnswerUI = DateAnswerUI(),
)

/** A picked date or time: as shown ([text]) and as a point in time. */
data class DateAnswerUI(
    val text: String = "",
    val date: Date? = null,
)
