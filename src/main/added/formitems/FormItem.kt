package formitems

/**
 * A free-text question: its [number], the question [text] and the [title] shown under it, the
 * answer already sent ([response]) and when the user accepted it ([acceptedAt]).
 */
class FormItem(
    override val id: Int,
    override val position: Int,
    val number: Int,
    val type: String,
    override val text: String,
    val title: String,
    val response: String = "",
    override val required: Boolean = false,
    override val isHidden: Boolean = false,
) : ItemUI() {
    var acceptedAt: String = ""
}
