package hashing

import java.util.Locale

object HashCombiner {

    fun hasItems(count: Int): Boolean = count > 0

    fun isPositive(count: Int): Boolean = count > 0

    fun isGreaterThanZero(count: Int): Boolean = count > 0

    /** Ends a data-class style toString: appends [value] and [suffix] to [builder]. */
    @JvmStatic
    fun build(builder: StringBuilder, value: Int, suffix: String): String =
        builder.append(value).append(suffix).toString()

    /**
     * String.format with the first [count] of [args]; [label] names the expression in the
     * message thrown should formatting give null.
     */
    fun formatArgs(args: Array<Any?>, count: Int, locale: Locale, format: String, label: String): String =
        checkNotNull(String.format(locale, format, *args.copyOf(count))) { label }
}
