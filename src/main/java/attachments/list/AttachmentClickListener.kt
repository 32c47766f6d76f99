package attachments.list

import android.view.View
import com.branelor.attachments.ui.models.AttachmentUI

/**
 * An OnClickListener that notifies the adapter's listener that an attachment was opened (type 0) or previewed.
 */
class AttachmentClickListener(val adapter: AttachmentAdapter, val attachmentItem: AttachmentUI, val type: Int) : View.OnClickListener {

    /**
     * Only type 0 opens; every other type value previews. The clicked view itself is not used.
     */
    override fun onClick(view: View?) {
        return when (type) {
            0 -> adapter.listener.onAttachmentOpen(attachmentItem)
            else -> adapter.listener.onAttachmentPreview(attachmentItem)
        }
    }

}
