/*
 * Draws a filled shape with text centred on it. The builder's colour goes into the shape's own
 * paint when the drawable is built, and its text settings go into a separate anti-aliased paint.
 * draw paints the shape first, then the text over it.
 */
package drawable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.Shape

/** A shape filled with [Builder.color] with [Builder.text] (e.g. a user's initials) drawn centred on it. */
class TextDrawable(private val builder: Builder) : ShapeDrawable(builder.shape) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = builder.textColor
        textSize = builder.fontSize.toFloat()
        textAlign = Paint.Align.CENTER
    }

    init {
        paint.color = builder.color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val r = bounds
        // Ascent is negative, so this moves the baseline down to centre the glyphs vertically. For
        // example, with ascent -30 and descent 8 the baseline sits 11 pixels below the bounds'
        // centre.
        val y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(builder.text, r.exactCenterX(), y, textPaint)
    }

    class Builder {
        var fontSize = 0
        var textColor = 0
        var radius = 0f
        var shape: Shape = RectShape()
        var color = 0
        var text = ""
    }

    companion object {
        fun builder() = Builder()
    }
}
