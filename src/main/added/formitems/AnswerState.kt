package formitems

/**
 * The e-signature given to question [id] (of type [type]): when it was approved ([acceptedAt]) and
 * whether it was; [position] is the row that last showed it.
 */
class AnswerState(val id: Int = 0, val type: Int = 0, val acceptedAt: String = "", val accepted: Boolean = false) {
    var position: Int = 0
}
