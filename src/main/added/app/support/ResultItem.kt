package app.support

/** One item of a result list; [value] is what it carries. */
interface ResultItem {
    fun value(): Any?
}
