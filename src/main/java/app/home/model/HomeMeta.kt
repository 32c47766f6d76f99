/*
 * Metadata record that carries only a logo URL string.
 */
package app.home.model

data class HomeMeta(
    val logoUrl: String,
)
