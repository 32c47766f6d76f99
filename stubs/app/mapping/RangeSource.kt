/*
 * Stand-in for Compose's RGB colour space internals: its transfer functions ([inputMapper],
 * [outputMapper]) and the range [min]..[max] of its components.
 */
package app.mapping

fun interface DoubleConverter {
    fun convert(value: Double): Double
}

class RangeSource(
    val inputMapper: DoubleConverter,
    val outputMapper: DoubleConverter,
    val min: Double,
    val max: Double,
)
