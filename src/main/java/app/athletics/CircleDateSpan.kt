package app.athletics

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

class CircleDateSpan : ReplacementSpan() {
        var circleColor: Int = 0
        var textColor: Int = 0
        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            // The width is just the text width, and fm is left untouched, so the line height is
            // not changed by the circle.
            return paint.measureText(text, start, end).roundToInt()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val size = paint.measureText(text, start, end).roundToInt()
            paint.color = circleColor
            // The centre follows x; for a 20 px span, cx is x + 10 wherever the span sits.
            val cx = x + size / 2f
            val cy = (top - 1 + bottom) / 2f
            val radius: Float = 13f * 2f
            // cy is pushed down by 15% of its distance from top: with top 0 and bottom 41, cy is 20
            // and the circle is drawn at 23 with a fixed 26 px radius.
            canvas.drawCircle(cx, cy + (cy - top) * 0.15f, radius, paint)
            paint.color = textColor
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }
    }
