/*
 * Hides part of an image row when run: code 0 removes the timestamp with GONE, and any other code,
 * for example 1, makes both options buttons INVISIBLE, so they keep their space and the layout
 * does not shift.
 */
package app.chat.attachments

import android.view.View
import com.branelor.core.ui.customviews.TimeAgo
import com.google.android.material.button.MaterialButton

class ImageHolderHideRunnable(
    private val holder: ImageViewHolder,
    private val pos: Int
) : Runnable {
    override fun run() {
        when (pos) {
            0 -> (holder.binding.timestamp as TimeAgo).visibility = View.GONE
            else -> {
                (holder.binding.optionsButton as MaterialButton).visibility = View.INVISIBLE
                (holder.binding.bOptionsSent as MaterialButton).visibility = View.INVISIBLE
            }
        }
    }
}
