package attachmentbinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.DownloadButtonProgress

/**
 * An attachment row (layout/attachment_list_row.xml): the [container] with the file's icon, name,
 * flag mark and download button. The adapter finds the views itself; [kind] tells which layout
 * they came from.
 */
class AttachmentItemBinding(
    val container: ConstraintLayout,
    val attachmentDownloadButton: DownloadButtonProgress,
    val attachmentIcon: ImageView,
    val attachmentName: TextView,
    val flaggedIcon: ImageView,
    val kind: Int,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = container
}
