package badges

/** The number of posts of a class's stream that the user has not seen yet. */
data class BadgeCount(val count: Int)
