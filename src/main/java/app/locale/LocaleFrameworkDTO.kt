/*
 * An immutable value holding a language, a country and a display name, compared by all three.
 */
package app.locale

data class LocaleFrameworkDTO(
    val language: String,
    val country: String,
    val displayName: String
)
