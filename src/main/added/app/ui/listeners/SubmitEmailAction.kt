package app.ui.listeners

/** The state of a download button: waiting for a click, loading, or done. */
enum class SubmitEmailAction {
    INITIAL,
    LOADING,
    SUCCESS,
}
