/* Stand-in for Compose's colour space clamp: [value] kept within [min]..[max]. */
package analytics.tasks

fun mapRange(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)
