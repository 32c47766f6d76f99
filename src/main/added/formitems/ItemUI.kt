package formitems

/**
 * One entry of a questionnaire: a question, a section or an answer field. [position] is its place
 * in the list, [answer] what the user typed so far. An entry is active while it is required and
 * still unanswered; such entries are flagged when the form is submitted.
 */
abstract class ItemUI(
    val id: Int,
    val position: Int,
) {
    /** The text shown for the entry; for answer fields it is the typed answer. */
    abstract val text: String

    open val required: Boolean = false

    open val isHidden: Boolean = false

    /** Set when the entry is shown with its error mark instead of the required mark. */
    var isError: Boolean = false

    var answer: String = ""

    fun isAnswered(): Boolean = answer.isNotBlank()

    fun isActive(): Boolean = required && !isAnswered()

    /** True once the user has typed or picked an answer that leaving the form would lose. */
    fun hasChanges(): Boolean = isAnswered()
}
