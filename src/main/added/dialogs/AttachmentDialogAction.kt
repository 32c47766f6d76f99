package dialogs

import app.imageeditor.ImageEdit
import app.imageeditor.ImageEditAdapter

/**
 * An action bound to a target and one argument, chosen by [kind]. Kind 7 (the image editor's
 * thumbnails): selects the tapped image ([arg]) in the adapter's view model. Kind 2 (the submit
 * screen's picked attachments): takes the attachment [arg] off the answer. Kind 8 (the settings'
 * language confirmation): the settings screen's view model applies the language [arg]. Kind 1 (the
 * stream's notification prompt, [arg]) and kind 3 (the combined feed's): dismissed, it stays hidden. Other kinds belong to
 * screens not yet in the build.
 */
class AttachmentDialogAction(val kind: Int, private val target: Any, private val arg: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> {
                // The stream's notification prompt dismissed: it stays hidden.
                (arg as com.branelor.core.ui.customviews.PermissionEmbedded).visibility = android.view.View.GONE
                (target as com.branelor.rooms.streams.ui.StreamsFragment).viewModel.appRepository.setPromptAnswered()
            }
            3 -> {
                // The combined feed's notification prompt dismissed: it stays hidden.
                (arg as com.branelor.core.ui.customviews.PermissionEmbedded).visibility = android.view.View.GONE
                (target as com.branelor.media.combined.feed.ui.CombinedFeedFragment).viewModel.notificationPermissionHidden.value = true
            }
            2 -> {
                val adapter = target as app.submit.assignment.PreviewAdapter
                (adapter.viewModel as app.submit.assignment.AssignmentViewModel)
                    .removeAttachment(arg as com.branelor.attachments.ui.models.AttachmentUI)
            }
            7 -> {
                val adapter = target as ImageEditAdapter
                adapter.viewModel.selectImage(arg as ImageEdit)
            }
            8 -> {
                val fragment = target as com.branelor.media.settings.ui.SettingsFragment
                fragment.viewModel.handleAction(app.media.settings.UpdateLanguageAction(arg as app.language.Language))
            }
            else -> throw IllegalArgumentException("Unknown attachment dialog action kind $kind")
        }
    }
}
