/*
 * Sets offsets for a two-column grid whose horizontal gap is 16dp for layoutType 3 and 8dp
 * otherwise.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.utils.dpToPx

class GridSpacingDecoration(private val layoutType: Int) : RecyclerView.ItemDecoration() {
    private val spanCount = 2
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val spanPosition = parent.getChildAdapterPosition(view)
        val column = spanPosition % spanCount

        val right = when (layoutType) {
            3 -> dpToPx(16)
            else -> dpToPx(8)
        }


        // With one or three items, position 0 gets no offsets. Positions 1 and 2 get 8dp on top.
        // Position 1 also gets half the gap on its right, and position 2 gets no side offsets.
        if (parent.adapter?.itemCount == 1 || parent.adapter?.itemCount == 3) {

            if (spanPosition != 0) {
                outRect.left = if (spanPosition != 2) 0 else column * right / spanCount
                outRect.right = if (spanPosition != 2) right - column * right / spanCount else 0
                outRect.top = dpToPx(8)
            }

        } else {
            // For example, a 16px gap gives column 0 left 0 and right 8, and column 1 left 8 and
            // right 0, so the outer edges stay flush.
            outRect.left = column * right / spanCount
            outRect.right = right - (column + 1) * right / spanCount
        }
    }
}
