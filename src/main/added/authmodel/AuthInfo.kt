package authmodel

/** The tokens a sign-in returns: the long-lived [refreshToken] and the short-lived [jwt]. */
data class AuthInfo(
    val refreshToken: String,
    val jwt: String,
)
