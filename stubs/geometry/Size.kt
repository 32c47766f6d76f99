// Stand-in for Compose UI's Size as packed floats (its packed value is internal there).
package geometry

class Size(val packedValue: Long) {
    companion object {
        const val UNSPECIFIED = 0x7fc00000_7fc00000L

        @JvmStatic
        fun isEmpty(packed: Long) = Float.fromBits((packed shr 32).toInt()) <= 0f || Float.fromBits(packed.toInt()) <= 0f
    }
}
