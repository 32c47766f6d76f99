package analytics

/**
 * Adds the signed-in user's properties to every analytics event: the school's client id, the app
 * version, the user's language (e.g. "en") and rooms role.
 */
class UserPropertiesPlugin(
    val clientId: String,
    val appVersion: String,
    val language: String,
    val role: String,
) {
    fun properties(): Map<String, String> = mapOf(
        "client_id" to clientId,
        "app_version" to appVersion,
        "language" to language,
        "rooms_role" to role,
    )
}
