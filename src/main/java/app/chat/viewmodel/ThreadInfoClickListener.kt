/*
 * One click listener class serves two buttons on the thread-info screen, chosen by `kind`. Kind 0
 * pops the navigation back stack. Any other kind sends `Step.OpenAttachments` to the fragment's
 * view model.
 */
package app.chat.viewmodel

import android.view.View
import androidx.navigation.fragment.findNavController
import com.branelor.chat.ui.threadinfo.ThreadInfoFragment

class ThreadInfoClickListener(
    private val fragment: ThreadInfoFragment,
    private val kind: Int,
) : View.OnClickListener {
    private fun navigateUp() {
        fragment.findNavController().navigateUp()
    }

    private fun showAttachments() {
        // This only reports the action to the view model and does not navigate here.
        fragment.viewModel.onAction(
            Step.OpenAttachments
        )
    }

    override fun onClick(v: View?) {
        when (kind) {
            0 -> navigateUp()
            else -> showAttachments()
        }
    }
}
