/*
 * Collects the view model's current section, and only for a FORMS section it expands the app bar,
 * shows the section title and posts the section URL to refreshTrigger, which starts a new status
 * query in FormsViewModel.
 */
package app.forms.ui

import android.widget.TextView
import com.branelor.media.forms.ui.FormsFragment
import com.google.android.material.appbar.AppBarLayout
import app.chat.databinding.ChatItemBinding
import kotlinx.coroutines.flow.collectLatest
import app.school.Section as SectionItem
import school.SectionType

class FormsStatusLoader(
    val binding: ChatItemBinding,
    val fragment: FormsFragment,
) {
    suspend fun load() {
        // collectLatest cancels the block for an older section when a newer one arrives, and load
        // suspends for as long as the flow keeps running.
        fragment.viewModel.currentSection.collectLatest { value ->
            val section = value as SectionItem
            if (section.type == SectionType.FORMS) {
                (binding.appBar as AppBarLayout).setExpanded(true)
                (binding.title as TextView).text = section.title
                val viewModel = fragment.viewModel
                viewModel.refreshTrigger.postValue(section.url)
            }
        }
    }
}
