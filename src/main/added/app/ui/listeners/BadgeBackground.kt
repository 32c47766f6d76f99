package app.ui.listeners

/** Background of a BadgeView; the badgeBackground attribute holds the ordinal. */
enum class BadgeBackground {
    SECONDARY,
    RED
}
