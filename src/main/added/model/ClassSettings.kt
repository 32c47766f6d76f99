package model

/** Which sections a class has switched on. */
data class ClassSettings(
    val isDocuments: Boolean = false,
    val isMessages: Boolean = false,
    val isClassInfo: Boolean = false,
    val isAnnouncements: Boolean = false,
    val isClasswork: Boolean = false,
    val isBehavior: Boolean = false,
    val isMaterials: Boolean = false,
)
