package formitems

/**
 * The e-signature given to question [id] (of type [type]): when it was approved ([acceptedAt]) and
 * whether it was; [position] is the row that last showed it. The id is kept as the question's id text.
 */
class AnswerState(id: Any = "", val type: Int = 0, val acceptedAt: String = "", val accepted: Boolean = false) {
    val id: String = id.toString()
    var position: Int = 0
}
