package extensions

object ValueChecks {
    /** Whether [value] is set (a bundle gives 0 for a missing id). */
    fun hasValue(value: Long): Boolean = value != 0L
}
