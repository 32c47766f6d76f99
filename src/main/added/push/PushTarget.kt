package push

/** The screen a push message opens, for the ward ([wardId]) and class ([classId]) it is about. */
interface PushTarget {
    val classId: String
    val wardId: String?
}
