package app.chat.messages

import android.view.View
import app.attachments.ui.SheetDialogLauncher
import app.classwork.ui.ClassworkFragmentCallbacks
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.senderbox.SenderCenterBox

/**
 * Stands in for the first-commit kind-merged click handler of this name
 * (src/main/java/app/chat/messages/FragmentClickListener.kt), whose other kinds reach the report,
 * thread attachments, feed, phone sign-in, gallery, image editor and settings screens. Only kind 7
 * is here: the send box's attach button opens the attachment picker. It goes when that class
 * comes in.
 */
class FragmentClickListener(
    val clickType: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (clickType) {
            7 -> {
                val box = target as SenderCenterBox
                // With no listener the click does nothing. If a listener is set, it must be a
                // MessagesThreadFragment.
                val listener = box.listener ?: return

                val fragment = listener as MessagesThreadFragment
                val mgr = fragment.parentFragmentManager
                val viewModel = fragment.viewModel
                val mapper = viewModel.attachmentMapper
                // Attachments already in the list come first, then the selected ones. A null
                // LiveData value counts as an empty list.
                val attachments =
                    sequenceOf(
                        viewModel.attachmentsListLiveData.value?.map { mapper.toAttachment(it) } ?: listOf(),
                        viewModel.selectedAttachmentsLiveData.value?.map { mapper.toAttachment(it) } ?: listOf()
                    ).flatten().toList()

                // Files and images are each capped at 10.
                SheetDialogLauncher.showAttachmentsSheet(
                    mgr,
                    ArrayList(attachments),
                    ArrayList(),
                    sectionName = "chat_threads",
                    attachmentListener = ThreadFragmentCallback(fragment),
                    statusListener = { _, error -> if (error != null) ClassworkFragmentCallbacks(4, fragment).invoke(error, true) },
                    imagesLimit = 10,
                    documentsLimit = 10,
                )
            }
        }
    }
}
