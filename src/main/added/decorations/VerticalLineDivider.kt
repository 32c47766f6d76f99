package decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/** Draws [drawable] as a line under each row but the last; no line while it is null. */
class VerticalLineDivider(@Suppress("unused") context: Context) : RecyclerView.ItemDecoration() {
    var drawable: Drawable? = null

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val line = drawable ?: return
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom
            line.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + line.intrinsicHeight.coerceAtLeast(1))
            line.draw(canvas)
        }
    }
}
