package app.items

/** A row of a list, known by its [id]. */
interface ListItem {
    val id: Long
}
