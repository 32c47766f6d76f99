/*
 * Feeds attachment lists into the SenderCenterBox that is the binding's root: kind 0 sets images
 * and any other kind sets documents.
 */
package app.chat.messages

import app.databinding.AssignmentItemBinding
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.senderbox.SenderCenterBox

class SenderCenterBinder(val binding:AssignmentItemBinding, val kind:Int) :
    (Any?) -> Any? {

    override operator fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                // A null list fails at the non-null assertion, as does a root that is not a
                // SenderCenterBox.
                val imageList = p as List<AttachmentUI>?
                (binding.root as SenderCenterBox).setImages(imageList!!)
            }
            else -> {
                val documentList = p as List<AttachmentUI>?
                (binding.root as SenderCenterBox).setDocuments(documentList!!)
            }
        }
        return Unit
    }
}
