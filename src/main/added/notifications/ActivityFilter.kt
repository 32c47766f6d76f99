package notifications

/** The activity filter sent to the notification-center API; its [name] is the query value. */
enum class ActivityFilter {
    ACTIVITY_FILTER_ALL,
    ACTIVITY_FILTER_UNREAD,
}
