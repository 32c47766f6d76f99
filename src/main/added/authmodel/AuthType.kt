package authmodel

/** How the stored tokens were obtained. */
enum class AuthType {
    TOKEN,
    PASSWORD,
    PHONE,
}
