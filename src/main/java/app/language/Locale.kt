/*
 * Language entry pairing a display name with its code.
 */
package app.language

data class Locale(
		val displayName: String,
		val code: String
)
