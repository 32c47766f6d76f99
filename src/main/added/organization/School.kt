package organization

/** A school of the user's organization, as the main screen lists and selects it. */
data class School(
    val id: Long,
    val name: String,
    val organizationId: Long = 0L,
    val code: String = "",
)
