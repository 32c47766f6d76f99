package rooms

/**
 * The signed-in user's rooms profile: name, e-mail and picture for the header, the role and
 * permissions that decide what the user may do, and the ids the session and analytics use.
 */
data class UserProfile(
    val id: String = "",
    val name: String = "",
    val email: String = "",
    val pictureUrl: String? = null,
    val role: String = "",
    val permissions: List<String> = emptyList(),
    val isActive: Boolean = true,
    val sessionToken: String = "",
    val visitorId: String = "",
    val clientId: String = "",
) {
    /** The user's id, as the messages' recipients compare it. */
    val userId: String get() = id

    /** Initials of the first and last words of [name], e.g. "AL" for "Ann Lee". */
    val nameInitials: String
        get() {
            val words = name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
            return listOfNotNull(words.firstOrNull(), words.drop(1).lastOrNull())
                .joinToString("") { it.first().uppercase() }
        }

    fun hasOwnerPermission(): Boolean = permissions.any { it.equals("owner", ignoreCase = true) }
}
