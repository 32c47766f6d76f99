/*
 * Keeps the search field text in step with searchQuery: each new value goes to setHintTextSuspend,
 * which shows a placeholder for an empty query.
 */
package app.media.settings

import com.branelor.media.settings.ui.NotificationsSettingsFragment
import app.media.settings.FormV2DetailsBinding
import kotlinx.coroutines.flow.collectLatest

suspend fun collectStateSuspend(
    binding: FormV2DetailsBinding,
    fragment: NotificationsSettingsFragment
) {
    val query = fragment.viewModel.searchQuery
    query.collectLatest { search ->
        setHintTextSuspend(search as String, binding, fragment)
    }
}
