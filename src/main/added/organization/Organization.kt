package organization

/** The user's organization (the school district) as the main screen loads it: its [id] and [name]. */
data class Organization(
    val id: Long = 0,
    val name: String = "",
)
