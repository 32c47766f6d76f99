/*
 * Handles taps on a message according to its status. Status 2 sends an OpenFailedMessageOptions
 * event through the view model. Status 3 animates the timestamp, the optional marker and the info
 * button into view, then launches a coroutine that hides them again three seconds later. Any other
 * status does nothing.
 */
package app.ui.adapters

import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import com.branelor.chat.ui.models.MessageUI
import com.branelor.core.ui.customviews.TimeAgo
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import app.chat.messages.OpenFailedMessageOptions

class MessageExpandClickListener(
    private val message: MessageUI,
    private val holder: MessageDetailsViewHolder,
    private val showMarker: Boolean,
    private val adapter: MessagesThreadAdapter
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when {
            // The branches are tried in order, so a failed message never reaches the reveal logic.
            message.status == 2 -> {
                adapter.viewModel.sendEvent(OpenFailedMessageOptions(message))
            }

            message.status == 3 -> {
                if (message.status != 2) {
                    // Animate the bounds changes caused by showing the details below.
                    TransitionManager.beginDelayedTransition(
                        holder.binding.root as ConstraintLayout,
                        ChangeBounds()
                    )
                    (holder.binding.timestamp as TimeAgo).visibility =
                        View.VISIBLE

                    // The marker is shown only under showMarker, the same flag passed on to the
                    // hide step, so both steps touch the same set of views.
                    if (showMarker) (holder.binding.messageMarker as ImageView).visibility =
                        View.VISIBLE

                    if (message.status != 1) (holder.binding.bInfo as MaterialButton).visibility =
                        View.VISIBLE

                    // This runs in viewModelScope rather than a view-bound scope, so the hide
                    // still fires after the holder scrolls away or is rebound, unless the view
                    // model is cleared first.
                    holder.adapter.viewModel.viewModelScope.launch {
                        hideDetailsAfterDelay(
                            holder,
                            showMarker
                        )
                    }
                }
            }
        }

    }

}
