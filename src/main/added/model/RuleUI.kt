package model

/**
 * How a question is asked: whether it must be answered, its help text, the longest text answer,
 * a scale's top value and end labels, which parts of a date-time answer are asked, and whether a
 * single choice shows as a drop-down list.
 */
data class RuleUI(
    val isRequired: Boolean = false,
    val description: String = "",
    val maxLength: Int = Int.MAX_VALUE,
    val maxValue: Float = 10f,
    val startLabel: String = "",
    val endLabel: String = "",
    val showDate: Boolean = true,
    val showTime: Boolean = true,
    val isDropdown: Boolean = false,
)
