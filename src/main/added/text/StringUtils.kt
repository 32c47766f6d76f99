package text

object StringUtils {

    fun hasText(value: String?): Boolean = value.hasText()

    /** Splits on \n, \r\n and \r. */
    fun splitLines(value: String): List<String> = value.lines()

    /** Joins the values that are present, e.g. "9:00 AM - 10:00 AM", or just "9:00 AM" when the end is missing. */
    fun joinNotNull(first: String?, separator: String, second: String?): String =
        listOfNotNull(first, second).joinToString(separator)

    fun toCharSequence(text: CharSequence): CharSequence = text
}
