package app.auth.model

/** The provider whose sign-in page the sign-in screen opened (Google or Microsoft). */
enum class SocialProvider {
    GOOGLE,
    MICROSOFT,
}
