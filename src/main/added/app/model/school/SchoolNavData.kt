package app.model.school

/** A school of the user's organization as the notification settings list it; [current] is the one shown. */
data class SchoolNavData(val id: Long, val name: String, val current: Boolean = false)
