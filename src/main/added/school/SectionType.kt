package school

/**
 * Kind of a section of the app: the school's own sections (news, events, dining, ...) and the
 * app's screens that are reached like sections (home, messages, rooms, log-in).
 */
enum class SectionType {
    HOME,
    LIVE_FEED,
    NEWS,
    COMBINED_FEED,
    EVENTS,
    ATHLETICS,
    STAFF,
    DINING,
    NOTIFICATIONS,
    DOCUMENTS,
    PAGES,
    FORMS,
    FORMS_V2,
    FORMS_V2_DETAIL,
    SOCIAL_MEDIA,
    ENTRIES,
    ROOMS,
    MESSAGES,
    CLASSWORK,
    STREAMS,
    MATERIALS,
    ROOMS_FORMS,
    BEHAVIOR,
    SETTINGS,
    LOGIN,
    UNKNOWN,
}
