/*
 * Holds the views of one submission history row, already found elsewhere, under the ViewBinding
 * contract. It neither inflates nor looks anything up itself, so whoever builds it must pass views
 * that belong to the same row.
 */
package rows

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.core.ui.customviews.ExpandableTextView
import com.google.android.material.chip.Chip

/** A submission history row (layout submission_history_row); [kind] 8 is that row. */
class NineViewBinding(
    private val rootView: ConstraintLayout,
    val turnedInChip: Chip,
    val attachments: ExpandableAttachmentList,
    val statusIcon: ImageView,
    val name: TextView,
    val statusText: TextView,
    val title: TextView,
    val gradeText: AppCompatTextView,
    val description: ExpandableTextView,
    val kind: Int,
) : ViewBinding {
    /**
     * Narrows ViewBinding's View return type, so callers get the ConstraintLayout without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
