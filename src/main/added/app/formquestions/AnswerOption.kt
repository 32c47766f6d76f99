package app.formquestions

/**
 * A choice of a choice question: its [id] (its index among the options), the [text] shown and
 * whether the user has selected it. Options with the same id and text are equal.
 */
data class AnswerOption(
    val id: Int,
    val text: String,
) {
    var isSelected: Boolean = false
}
