package model

/** The screens of a class (room), each shown under its own tab, and the log-in screen. */
enum class TabType {
    STREAMS,
    MESSAGES,
    BEHAVIOR,
    FORMS,
    CLASSWORK,
    MATERIALS,
    CLASS_INFO,
    NOTIFICATIONS_CENTER,
    LOGIN,
}
