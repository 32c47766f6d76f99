package app.questionnaire.ui

/**
 * `CallbackWrapper` is a wrapper class for a `callback`,
 * a function that takes a single argument.
 *
 * @property callback The underlying function every dispatched value is passed to.
 * @constructor Creates a new `CallbackWrapper` instance with the provided `callback`.
 */
class CallbackWrapper(private val kind: Int, private val callback: (Any?) -> Unit) {
    /**
     * Every kind passes ui unchanged to callback, so the value of kind does not change the result.
     */
    fun dispatch(ui: Any?) {
        when (kind) {
            0 -> {
                callback(ui)
            }

            1 -> {
                callback(ui)
            }

            else -> {
                callback(ui)
            }
        }
    }

}
