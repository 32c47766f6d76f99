package app.school

import school.SectionType

/**
 * One section of a school's menu, e.g. its news or its forms. [slug] names the section in
 * links, [url] is where its content is loaded from, [items] are its entries (the feeds of a
 * combined feed, the pages of a pages section), [position] orders the menu and [iconUrl] names its
 * menu icon (an icon name or an address).
 */
data class Section(
    val id: Long,
    val title: String,
    val slug: String,
    val items: List<Section>,
    val url: String,
    val type: SectionType,
    val position: Int,
    val iconUrl: String = "",
) {

    val name: String
        get() = title

    val kind: SectionType
        get() = type

    /** A combined feed's entries, offered as filters of the feed. */
    val filters: List<Section>
        get() = items

    companion object {
        /** The same section with [items] in place of its own. */
        @JvmStatic
        fun withItems(section: Section, items: List<Section>): Section = section.copy(items = items)
    }
}
