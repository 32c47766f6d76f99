package numbers

/** Greater than zero; null is not positive. */
fun Int?.isPositive(): Boolean = this != null && this > 0

/** The same check for callers that pass the number as an argument. */
@JvmName("isPositiveValue")
fun isPositive(value: Int?): Boolean = value.isPositive()

/** Anything but zero; null is not non-zero. */
fun Int?.isNonZero(): Boolean = this != null && this != 0

/** Anything but zero; null is not non-zero. */
fun Long?.isNonZero(): Boolean = this != null && this != 0L

/** A count of something there is: one or more. */
fun Int?.isValidCount(): Boolean = isPositive()
