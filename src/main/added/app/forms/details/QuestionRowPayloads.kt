package app.forms.details

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import formitems.ItemUI

/** A question of the form's list ([item], which keeps its answer) at its [position]. */
data class QuestionPosition(val item: ItemUI, val position: Int)

/** An e-mail answer at [position] that Submit's check found not to be an address: its row redraws with it. */
data class InvalidEmailField(val position: Int)

/** A phone answer at [position] that is not a phone number: its row redraws with it. */
data class InvalidPhoneField(val position: Int)

typealias EmailUpdatePayload = InvalidEmailField
typealias PhoneUpdatePayload = InvalidPhoneField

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
