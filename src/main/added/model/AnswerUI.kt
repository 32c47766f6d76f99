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
) {
    /** The picked day as "yyyy-MM-dd" (null when none) and the picked time's text, for the rows. */
    val dateTime: DateTimeText
        get() = DateTimeText(
            dateAnswer.date?.let { java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(it) },
            dateAnswer.text.ifEmpty { null },
        )
}

/** A date-time answer as text: the day ("yyyy-MM-dd") and the time of day. */
data class DateTimeText(val date: String?, val time: String?)

/** A picked date or time: as shown ([text]) and as a point in time. */
data class DateAnswerUI(
    val text: String = "",
    val date: Date? = null,
)
