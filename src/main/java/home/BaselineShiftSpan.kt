package home

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

// Shifts the baseline by a quarter of the sum of the font's ascent and descent.
class BaselineShiftSpan : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        val oldShift = textPaint.baselineShift
        val ascent = textPaint.ascent()
        // Ascent is negative, so the shift is usually upward. With ascent -40 and descent 10,
        // -30/4 = -7.5 truncates to -7. That is added to any existing shift.
        textPaint.baselineShift = ((textPaint.descent() + ascent) / 4.0f).toInt() + oldShift
    }

    /**
     * Mirrors updateDrawState so measured and drawn positions agree.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        val oldShift = textPaint.baselineShift
        val ascent = textPaint.ascent()
        textPaint.baselineShift = ((textPaint.descent() + ascent) / 4.0f).toInt() + oldShift
    }
}
