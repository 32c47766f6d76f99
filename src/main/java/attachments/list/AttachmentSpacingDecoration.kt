package attachments.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import analytics.tasks.AppUtils
import utils.ColorUtils

class AttachmentSpacingDecoration : RecyclerView.ItemDecoration() {

    /**
     * Both sides start at spacing. Positions not normalized to 0 lose the left gap, and the right
     * gap is cleared when the raw position is the last adapter position.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing
        outRect.right = outRect.left
        val adapter = parent.adapter
        if (adapter != null && parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
            outRect.right = 0
        }
        val position = ColorUtils.normalizePosition(parent.getChildAdapterPosition(view))
        if (position != 0) {
            outRect.left = 0
            return
        }
    }

    companion object {
        val spacing: Int = AppUtils.dpToPx(6)
    }

}
