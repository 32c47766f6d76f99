package app.forms.details

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** A question row of the form's list: the [item] at its [position]; rows are marked by equal positions. */
data class QuestionPosition(val item: Any, val position: Int)

/** Asks an e-mail row to redraw its field's icon. */
object EmailUpdatePayload

/** Asks a phone row to redraw its field's icon. */
object PhoneUpdatePayload

/** Lets an answer field scroll its own text: the list does not take the touch while the field can scroll. */
class AnswerTouchListener(val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            view.parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
        }
        return false
    }
}
