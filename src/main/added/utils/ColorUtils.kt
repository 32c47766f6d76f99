package utils

import android.util.Patterns
import counts.isNullOrZero
import counts.isZero
import extensions.orZero
import numbers.isPositive

/** Small value checks shared by the adapters and screens. */
object ColorUtils {

    fun orZero(value: Int?): Int = value.orZero()

    fun orZero(value: Long?): Long = value.orZero()

    fun isPositive(value: Int?): Boolean = value.isPositive()

    fun isZero(value: Int?): Boolean = value.isZero()

    fun isNullOrZero(value: Int?): Boolean = value.isNullOrZero()

    /** A position or status that is set: not null and not negative (RecyclerView.NO_POSITION is -1). */
    fun isValid(value: Int?): Boolean = value != null && value >= 0

    /** An invalid position becomes 0. */
    fun normalizePosition(position: Int): Int = if (isValid(position)) position else 0

    fun isNotNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    fun hasValue(value: String?): Boolean = !value.isNullOrEmpty()

    fun isNullOrEmpty(items: Collection<*>?): Boolean = items.isNullOrEmpty()

    fun hasItems(items: Collection<*>?): Boolean = !items.isNullOrEmpty()

    /** A character limit of 0 or less means no limit. */
    fun isLimitSet(limit: Int): Boolean = limit > 0

    /** Takes the characters left under the limit: below zero the text is too long. */
    fun isOverLimit(remaining: Int): Boolean = remaining < 0

    /** Every other row, counting from 0: rows 1, 3, 5... */
    fun isAlternateRow(index: Int): Boolean = index % 2 != 0

    /** Ten digits in a phone number format, e.g. "2015550123". */
    fun isValidPhoneInput(input: String): Boolean =
        input.length == 10 && Patterns.PHONE.matcher(input).matches()
}
