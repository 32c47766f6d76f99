package numbers

/** An id sent as a number or as digits; 0 when absent or not a number. */
fun Any?.toLongIdOrZero(): Long = (this as? Number)?.toLong() ?: (this as? String)?.toLongOrNull() ?: 0L

/** A count sent as a number or as digits; 0 when absent or not a number. */
fun Any?.toIntOrZero(): Int = (this as? Number)?.toInt() ?: (this as? String)?.toIntOrNull() ?: 0
