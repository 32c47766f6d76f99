package counts

/** Exactly zero; null is not zero. */
fun Int?.isZero(): Boolean = this == 0

/** The same check for callers that pass the count as an argument. */
@JvmName("isZeroValue")
fun isZero(value: Int?): Boolean = value.isZero()

/** Null or zero: nothing to count. */
fun Int?.isNullOrZero(): Boolean = this == null || this == 0

/** The same check for callers that pass the count as an argument. */
@JvmName("isNullOrZeroValue")
fun isNullOrZero(value: Int?): Boolean = value.isNullOrZero()

/** A count above zero; null counts none. */
fun Int?.hasItems(): Boolean = this != null && this > 0
