package strings

/** Checks on texts that may be missing. */
object Strings {
    fun isNotNullOrBlank(text: String?): Boolean = !text.isNullOrBlank()
}
