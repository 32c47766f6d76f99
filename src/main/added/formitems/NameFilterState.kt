package formitems

/**
 * An e-mail answer field. [text] is the typed address; [isInvalid] is set when the form is
 * submitted with an address that is not valid. [characterLimit] caps the answer.
 */
class NameFilterState(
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
