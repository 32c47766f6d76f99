/*
 * Adds a gap after each item except the last: on the right in horizontal linear lists, below
 * otherwise. The default is 8dp from the system density, e.g. 16px at density 2.
 */
package decorations

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Leaves [spacePx] pixels between neighbouring items (none after the last), along the list's orientation. */
class SpacingItemDecoration(
    private val spacePx: Int = (8 * Resources.getSystem().displayMetrics.density).toInt(),
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With 5 items, positions 0–3 get the gap and 4 gets none; NO_POSITION views, such as ones
        // being removed, get none.
        if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) return
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) outRect.right = spacePx else outRect.bottom = spacePx
    }
}
