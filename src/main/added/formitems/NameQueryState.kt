package formitems

/**
 * A phone-number answer field. [text] is the typed number; [isInvalid] is set when the form is
 * submitted with a number that is not valid. [characterLimit] caps the answer.
 */
class NameQueryState(
    id: Int,
    position: Int,
    val characterLimit: Int,
    override val required: Boolean = false,
    override val isHidden: Boolean = false,
) : ItemUI(id, position) {
    override val text: String
        get() = answer

    var isInvalid: Boolean = false
}
