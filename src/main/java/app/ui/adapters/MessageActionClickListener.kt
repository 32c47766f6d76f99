/*
 * Maps an integer action code to a thread action when clicked. Code 1 navigates to assignment
 * submission for the message's assignment, and code 2 resends the message in the background.
 */
package app.ui.adapters

import android.view.View
import androidx.lifecycle.viewModelScope
import com.branelor.chat.ui.models.AssociationUI
import com.branelor.chat.ui.models.MessageUI
import kotlinx.coroutines.launch

class MessageActionClickListener(
    private val adapter: MessagesThreadAdapter,
    private val message: MessageUI,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Action 0 and any unknown action fall back to the plain message click
        when (actionType) {
            0 -> adapter.onMessageClick(message)
            // Casts the message's association to AssignmentUI, so any other association type
            // throws ClassCastException here.
            1 -> {
                adapter.viewModel.navigate(
                    app.chat.messages.ThreadFragmentSubmitAssignmentArgs(
                        (message.associationUI as AssociationUI.AssignmentUI).id
                    )
                )
            }

            2 -> {
                val viewModel = adapter.viewModel
                // The resend runs on the view model's IO dispatcher inside viewModelScope, so it
                // ends when the view model is cleared, not when the row is recycled.
                viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                    viewModel.resendMessage(message)
                }
            }

            else -> adapter.onMessageClick(message)
        }
    }

}
