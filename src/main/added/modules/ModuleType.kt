package modules

/** The kind of module (section) a school's toolbar can show. */
enum class ModuleType {
    LIVE_FEED,
    NEWS,
    EVENTS,
}
