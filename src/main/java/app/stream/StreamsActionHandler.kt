/*
 * One callable dispatches stream-screen events by kind. Kind 0 opens an assignment through a deep
 * link. Kind 1 stores the selected attachments and asks for storage permission. Kind 2 refreshes
 * the paged adapter. Any other kind hides the permission banner when given true.
 */
package app.stream

import android.Manifest
import android.net.Uri
import android.view.View

import androidx.navigation.fragment.findNavController

import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.rooms.streams.ui.StreamsFragment

import events.RefreshEvent

import items.AssignmentAttachmentItem
import models.SubmissionStatus

/**
 * Stream screen callbacks; [kind] selects which one runs.
 */
class StreamsActionHandler(
    private val fragment: StreamsFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val item = arg as AssignmentAttachmentItem
                // Reviewed or already submitted assignments open in view mode
                val uri = if (item.submission.status != SubmissionStatus.REVIEWED && !item.isSubmitted) {
                    Uri.parse("school-app://rooms/assignment/submit?assignmentId=" + item.id)
                } else {
                    Uri.parse("school-app://rooms/assignment/view?assignmentId=" + item.id)
                }
                fragment.findNavController().navigate(uri)
            }
            1 -> { val selectedItems = arg as List<AttachmentUI>
                    // Clearing first replaces any earlier selection instead of appending to it.
                    // The list stays on the fragment while the permission request is pending.
                    fragment.items.clear()
                    fragment.items.addAll(selectedItems)
                    fragment.activityLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE) }
            2 -> {
                    // The cast only checks the argument's type; nothing in the event is read.
                    arg as RefreshEvent
                    fragment.adapter.refresh()
                }
            else -> {
                    val sent = arg as Boolean
                    // false leaves the banner as it is, and a null binding makes the call do
                    // nothing.
                    if (sent) {
                        (fragment.binding?.permissionEmbedded as PermissionEmbedded?)?.setVisibility(View.GONE)
                    }
                }
        }
    }
}
