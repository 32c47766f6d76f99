package app.formquestions

/** A question answered by picking one of [options] from a drop-down. */
class DropdownQuestion(val options: List<AnswerOption>)

/** A question answered by picking one of [options] with radio buttons. */
class RadioQuestion(val options: List<AnswerOption>) {
    /** The id of the option picked, null before one is. */
    fun selectedOptionId(): Int? = options.firstOrNull { it.isSelected }?.id
}

/** A question answered with a time of day, as hh:mm. */
class TimeQuestion(var time: String = "")
