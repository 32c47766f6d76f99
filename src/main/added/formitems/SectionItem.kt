package formitems

/** A section heading of a questionnaire, numbered like the questions. */
class SectionItem(
    override val id: Int,
    override val position: Int,
    val number: Int,
    val type: String,
    override val text: String,
    val title: String,
    override val isHidden: Boolean = false,
) : ItemUI()
