package badge

/** The unread count a badge shows. */
data class BadgeState(val count: Int)
