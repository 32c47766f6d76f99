package filters

/** Which notification-center entries a screen shows: all of them, or the cleared ones. */
enum class ActivityFilter {
    All,
    Cleared,
}
