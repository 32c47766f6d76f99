/*
 * Maps a numeric value through the source's min and max with mapRange. Kind 0 maps first and then
 * applies outputMapper. Other kinds apply inputMapper before mapping.
 */
package app.mapping

import analytics.tasks.mapRange

class RangeMapper(val source: RangeSource, val kind: Int) : (Any) -> Any {
    override fun invoke(value: Any): Any {
        val doubleValue = (value as Number).toDouble()
        return when (kind) {
            0 -> source.outputMapper.convert(mapRange(doubleValue, source.min, source.max))
            else -> {
                val mappedInput = source.inputMapper.convert(doubleValue)
                mapRange(mappedInput, source.min, source.max)
            }
        }
    }
}
