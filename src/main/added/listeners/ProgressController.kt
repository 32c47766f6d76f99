package listeners

/** A screen that opened an announcement's detail: told when the detail closes. */
interface ProgressController {
    /** The announcement the screen was opened for has been shown; it is not opened again. */
    fun resetAnnouncementSelection(isAlreadyRead: Boolean)

    /** Shows or hides the screen's progress indicator. */
    fun showProgress(show: Boolean) {
    }
}
