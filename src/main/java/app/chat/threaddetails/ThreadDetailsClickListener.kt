/*
 * Routes one click handler class to three view model actions, chosen by the index given at
 * construction.
 */
package app.chat.threaddetails

import android.view.View
import androidx.lifecycle.viewModelScope
import com.branelor.chat.ui.messageinfo.MessagesThreadDetailsFragment
import kotlinx.coroutines.launch

class ThreadDetailsClickListener(private val fragment: MessagesThreadDetailsFragment, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // 0 clears the selection, 1 toggles the first flag, and every other value, negatives
        // included, toggles the second. Toggles run in viewModelScope, so they keep going after
        // the click returns.
        when (caseIndex) {
            0 -> fragment.viewModel.clearSelectedMessage()
            1 -> fragment.viewModel.run {
                viewModelScope.launch {
                    toggleFirstFlagCoroutine()
                }
            }
            else -> fragment.viewModel.run {
                viewModelScope.launch {
                    toggleSecondFlagCoroutine()
                }
            }
        }
    }
}
