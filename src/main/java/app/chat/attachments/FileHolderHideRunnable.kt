/*
 * Hides one part of a file row when run: code 0 removes the timestamp with GONE, and any other
 * code makes the options button INVISIBLE, so the button keeps its space and the row does not
 * shift.
 */
package app.chat.attachments

import android.view.View
import com.branelor.core.ui.customviews.TimeAgo
import com.google.android.material.button.MaterialButton

class FileHolderHideRunnable(
    private val holder: FileViewHolder,
    private val pos: Int
) : Runnable {
    override fun run() {
        when (pos) {
            0 -> (holder.binding.timestamp as TimeAgo).visibility = View.GONE
            else -> (holder.binding.optionsButton as MaterialButton).visibility = View.INVISIBLE
        }
    }
}
