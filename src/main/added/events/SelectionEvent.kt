package events

/**
 * An [Event] carrying the outcome of a selection or sign-in step: [result] is either a plain value
 * or a [SelectedResult] wrapping the selected data.
 */
open class SelectionEvent(val result: Any?) : Event<Any?>(result) {

    /** A successful selection; [data] returns what was selected. */
    class SelectedResult(private val value: Any?) {
        fun data(): Any? = value
    }
}
