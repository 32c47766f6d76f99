/*
 * Runs one fragment action chosen by kind: 0 returns the WorkManager for the fragment's context, 1
 * sends TranslationsEnabled and any other kind sends TranslationsDeclined to the view model.
 */
package app.chat.messages

import androidx.work.WorkManager
import com.branelor.chat.ui.MessagesThreadFragment

class ThreadFragmentAction(val fragment:MessagesThreadFragment, val kind:Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return WorkManager.getInstance(fragment.requireContext())
            1 -> {
                fragment.viewModel.handleAction(TranslationsEnabled())
                return Unit
            }
            else -> {
                fragment.viewModel.handleAction(TranslationsDeclined())
                return Unit
            }
        }
    }
}
