package updates

/** A user's change to a class's content ([section]), after which that user's list reloads. */
data class ContentUpdate(val userId: String, val section: ContentSection)

enum class ContentSection { STREAM, CLASSWORK }
