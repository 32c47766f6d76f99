/*
 * Stand-ins for a library's internal value writer (no public API): a filter that may write a
 * value to a writer and says whether it did.
 */
package encoding

interface ResponseWriter

interface ResponseFilter {
    fun writeValue(writer: ResponseWriter, value: Any?): Boolean
}
