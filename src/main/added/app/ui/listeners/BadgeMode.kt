package app.ui.listeners

/**
 * How a BadgeView shows itself; the badgeMode attribute holds the ordinal. NUMBER hides the badge
 * when there is no count; DOT stays visible as a plain marker.
 */
enum class BadgeMode {
    NUMBER,
    DOT
}
