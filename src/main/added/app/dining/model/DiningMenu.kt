package app.dining.model

/**
 * One day's dining menu: a list row shows [title], [subtitle] and [detail]; the menu card shows
 * each meal, hiding a meal that has no text.
 */
data class DiningMenu(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val detail: String = "",
    val breakfast: String? = null,
    val lunch: String? = null,
    val dinner: String? = null,
)
