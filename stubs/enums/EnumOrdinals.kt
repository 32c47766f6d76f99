package enums

/** Stands in for R8's unboxed-enum helper: an enum value unboxed to ordinal + 1 gives back its ordinal. */
object EnumOrdinals {
    @JvmStatic
    fun ordinalOf(unboxed: Int): Int = unboxed - 1
}
