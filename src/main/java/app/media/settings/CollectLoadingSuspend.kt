/*
 * Feeds each authUser value into a MessageCallback built on the binding; collectLatest cancels
 * unfinished handling when a newer value arrives.
 */
package app.media.settings

import com.branelor.media.settings.ui.NotificationsSettingsFragment
import app.media.settings.FormV2DetailsBinding
import kotlinx.coroutines.flow.collectLatest

suspend fun collectLoadingSuspend(
    binding: FormV2DetailsBinding,
    fragment: NotificationsSettingsFragment
) {
    val loading = fragment.viewModel.authUser
    loading.collectLatest(MessageCallback(binding, null))
}
