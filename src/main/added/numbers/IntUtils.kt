package numbers

import extensions.orZero

object IntUtils {
    /** A missing number counts as 0. */
    fun orZero(value: Int?): Int = value.orZero()

    /** The same: a missing number (e.g. a colour) counts as 0. */
    fun unwrap(value: Int?): Int = value.orZero()

    /** Set and not 0, e.g. a string resource to show. */
    fun hasValue(value: Int?): Boolean = value.isNonZero()
}
