/*
 * Reacts to a one-shot view-model event by navigating from thread info to the attachments screen.
 */
package app.chat.viewmodel

import androidx.navigation.fragment.findNavController
import com.branelor.chat.ui.threadinfo.ThreadInfoFragment

suspend fun ThreadInfoFragment.navigateToAttachments(step: ThreadInfoEvent) {
    when (step) {
        ThreadInfoEvent.NavigateToAttachments -> {
            // The id is read from the view model's current output state at event time, and a null
            // id is sent as an empty string.
            findNavController().navigate(
                ThreadInfoToAttachmentsDirections(
                    viewModel.outputState.value.threadId.orEmpty()
                )
            )
        }
    }
}
