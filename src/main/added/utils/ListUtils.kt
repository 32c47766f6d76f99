package utils

object ListUtils {

    fun <T> sortedWith(items: Iterable<T>, comparator: Comparator<in T>): List<T> = items.sortedWith(comparator)

    fun <T> firstOrNull(items: List<T>?): T? = items?.firstOrNull()

    fun isEmptyOrNull(items: Collection<*>?): Boolean = items.isNullOrEmpty()

    fun <T : Any> nonNullList(items: Iterable<T?>): List<T> = items.filterNotNull()

    /**
     * joinToString with the compiled default mask: bit 1 separator, 2 prefix, 4 postfix, 8 limit,
     * 16 truncated, 32 transform; a set bit takes the default instead of the argument.
     */
    fun joinToText(
        items: Iterable<*>,
        separator: CharSequence?,
        prefix: CharSequence?,
        postfix: CharSequence?,
        limit: Int,
        truncated: CharSequence?,
        transform: ((Any?) -> CharSequence)?,
        mask: Int,
    ): String = items.joinToString(
        separator = if (mask and 1 != 0 || separator == null) ", " else separator,
        prefix = if (mask and 2 != 0 || prefix == null) "" else prefix,
        postfix = if (mask and 4 != 0 || postfix == null) "" else postfix,
        limit = if (mask and 8 != 0) -1 else limit,
        truncated = if (mask and 16 != 0 || truncated == null) "..." else truncated,
        transform = if (mask and 32 != 0) null else transform,
    )

    /** Whether every file is a picture (a card then offers "Download all images"). */
    fun isAllImages(attachments: List<com.branelor.attachments.ui.models.AttachmentUI>): Boolean =
        attachments.all { it.fileType == app.documents.DocumentType.IMAGE }
}
