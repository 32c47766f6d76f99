/*
 * Handles a click on one of the message thread screen's views. The integer kind passed at
 * construction picks the behaviour. Kind 0 sends a back-press signal through the view model, and
 * kind 1 closes the surrounding bottom sheet. Any other kind asks for thread info about the
 * selected thread.
 */
package app.chat.messages

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import extensions.orFalse
import com.branelor.chat.ui.MessagesThreadFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MessagesThreadClickListener(
    private val fragment: MessagesThreadFragment,
    private val kind: Int
): View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // postValue lets the back-press signal be posted from any thread, and it reaches
            // observers on the main thread.
            0 -> fragment.viewModel.backPressEvent.postValue(Any())
            // The code walks up two parents, first the NavHostFragment and then the bottom sheet.
            // If either parent is null, nothing is dismissed.
            1 -> ((fragment.parentFragment as NavHostFragment?)?.parentFragment as BottomSheetDialogFragment?)?.dismiss()
            else -> if (!fragment.viewModel.uiState.value.isLoading.orFalse()) {
                // This is skipped while loading, so repeated taps don't queue extra info requests.
                // With no selected thread, an empty id is sent.
                fragment.viewModel.sendEvent(
                    ThreadInfoAction(
                        fragment.viewModel.selectedThread.value?.id ?: ""
                    )
                )
            }
        }
    }
}
