/*
 * Holds breakfast, lunch and dinner as plain strings, compared by value.
 */
package app.home.model

data class HomeDiningMenu(
    val breakfast: String,
    val lunch: String,
    val dinner: String,
)
