package auth

import java.util.Locale

/**
 * The signed-in account: who it is ([userId], [role]: "parent", "student", "staff"...), the token
 * that API calls carry, the language the user chose, and for a parent the selected [wardId].
 * [loading] is true while the account is still being fetched; [isRestricted] accounts may only
 * read.
 */
data class AuthUser(
    val userId: String = "",
    val token: String = "",
    val role: String = "",
    val wardId: String? = null,
    val locale: Locale = Locale.getDefault(),
    val isRestricted: Boolean = false,
    val loading: Boolean = false,
) {
    fun isParent(): Boolean = role == "parent"

    /** A guest looks around without an account of a school. */
    val isGuest: Boolean
        get() = role == "guest"

    /** Parents pick the ward (child) whose data they see. */
    fun shouldShowWards(): Boolean = isParent()
}
