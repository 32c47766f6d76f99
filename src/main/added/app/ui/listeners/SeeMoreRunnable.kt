package app.ui.listeners

import android.widget.TextView
import callbacks.Callback

/**
 * Runs once an expandable text has been laid out and tells [seeMore] how many lines the text
 * takes; callers show their own "see more" label from it. [expandable] and [showSeeMore] are the
 * flags the text was set with.
 */
class SeeMoreRunnable(
    private val seeMore: Callback,
    private val view: TextView,
    private val expandable: Boolean,
    private val showSeeMore: Boolean
) : Runnable {
    override fun run() {
        seeMore(view.lineCount)
    }
}
