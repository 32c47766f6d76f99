package app.ui.listeners

/** States of a DownloadButtonProgress. */
enum class SubmitEmailAction {
    INITIAL,
    LOADING,
    SUCCESS
}
