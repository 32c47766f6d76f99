/*
 * Routes a click by the runtime type of owner, casting extra to the item type that branch expects.
 * The adapters receive the attachments and position i. The announcement fragment closes itself and
 * opens the gallery preview. The staff adapter emits a click action, and the form attachment
 * adapter removes the clicked attachment from answer i and persists it. Owners of other types
 * ignore the click.
 */
package app.classwork.ui

import android.os.Bundle
import items.AssignmentAttachmentItem
import items.AttachmentGroupItem
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.attachments.adapter.AttachmentsAdapter
import dorneza.AttachmentAdapter
import app.forms.details.answers
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.media.staff.ui.model.StaffMemberUI
import com.branelor.rooms.streams.ui.announcements.AnnouncementDetailFragment
import kotlinx.coroutines.launch
import staff.StaffMemberAdapter
import staff.StaffMemberClickAction

class ActionClickListener(private val owner: Any, private val i: Int, private val extra: Any) :
    View.OnClickListener {
    override fun onClick(view: View?) {

        // Each branch casts extra with as, so an extra of the wrong type throws ClassCastException
        // at click time instead of being ignored.
        when (this.owner) {
            is ClassworkAdapter -> owner.attachmentClick(
                (extra as ItemTypeC).attachments,
                i
            )

            is AnnouncementDetailFragment -> {
                owner.dismiss()
                val attachments = (extra as AttachmentGroupItem).attachments
                val bundle = Bundle().apply {
                    putParcelableArray(
                        "attachments",
                        attachments.toTypedArray()
                    )
                    putInt("position", i)
                    putBoolean("download_button_enabled", true)
                }
                owner.findNavController().navigate(R.id.main_gallery_image_preview, bundle)
            }

            is StaffMemberAdapter -> {
                val member = extra as StaffMemberUI
                owner.viewModel.emit(
                    StaffMemberClickAction(
                        member,
                        i
                    )
                )
            }

            is AttachmentsAdapter -> {

                // Anything that is not an AttachmentGroupItem is cast to AssignmentAttachmentItem.
                // The third argument is false for group items and true for assignment items.
                when (extra) {
                    is AttachmentGroupItem -> owner.attachmentClick(extra.attachments, i, false)
                    else -> {
                        val item = (extra as AssignmentAttachmentItem)
                        this.owner.attachmentClick(item.attachments, i, true)
                    }
                }

            }
            is AttachmentAdapter -> {

                val attachment = extra as AttachmentUI
                owner.viewModel.responses.let { responseStore ->
                    val previousAttachments = arrayListOf<AttachmentUI>()
                    // A missing answer at i becomes an empty list, and the answer is copied, so a
                    // new list is stored rather than the old one being edited. Example: answers[2]
                    // = [a, b] and a click on b stores [a], then persists index 2.
                    previousAttachments.addAll(responseStore.answers[i] as List<AttachmentUI>? ?: emptyList())
                    if (previousAttachments.contains(attachment)) {
                        previousAttachments.remove(attachment)
                    }
                    responseStore.answers[i] = previousAttachments
                    owner.viewModel.viewModelScope.launch {
                        owner.viewModel.persistResponse(i)
                    }
                }


            }
        }
    }
}
