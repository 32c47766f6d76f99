package users

/** The signed-in user of the rooms, as the thread screen knows it. */
data class RoomsUser(
    val id: String,
    val isActive: Boolean,
    val name: String,
    val email: String,
    val role: String,
    val pictureUrl: String,
    val sessionToken: String,
    val visitorId: String,
    val clientId: String,
    val firstName: String,
    val lastName: String,
    val locale: String,
    val timeZone: String,
    val permissions: List<String>,
) {
    /** The user as the rooms profile describes one. */
    constructor(profile: rooms.UserProfile) : this(
        profile.id, profile.isActive, profile.name, profile.email, profile.role, profile.pictureUrl.orEmpty(),
        profile.sessionToken, profile.visitorId, profile.clientId, "", "", "", "", profile.permissions,
    )
}
