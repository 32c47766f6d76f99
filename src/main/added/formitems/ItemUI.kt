package formitems

/**
 * One entry of a question list that keeps an answer: the forms V2 questions (QuestionUI) are these
 * entries, read as rows by the question list and as answers by the Submit check. [answer] is what
 * the user typed or picked so far. An entry is active while it is required and still unanswered;
 * such entries are marked when the form is submitted.
 */
abstract class ItemUI {
    /** The entry's id: a question's id. */
    abstract val id: Any

    /** The text checked for the entry; for answer fields it is the typed answer. */
    abstract val text: String

    open val required: Boolean = false

    open val isHidden: Boolean = false

    /** Set when the entry is shown with its error mark instead of the required mark. */
    var isError: Boolean = false

    open var answer: String = ""

    /** The entry's row in its list. */
    open val position: Int get() = 0

    fun isAnswered(): Boolean = answer.isNotBlank()

    fun isActive(): Boolean = required && !isAnswered()

    /** True once the user has typed or picked an answer that leaving the form would lose. */
    fun hasChanges(): Boolean = isAnswered()
}
