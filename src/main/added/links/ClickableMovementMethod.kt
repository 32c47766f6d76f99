/*
 * Turns a finger lift over a link into a call to the listener and leaves every other touch to the
 * platform's link handling.
 */
package links

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/** Lets the links of a text be tapped: a tapped link's URL goes to [linkClickListener]. */
class ClickableMovementMethod : LinkMovementMethod() {
    var linkClickListener: (String) -> Unit = {}

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val layout = widget.layout
            // Padding is taken off and scroll added so that touch coordinates land in the layout's
            // frame, and a tap on scrolled text still finds its character.
            val line = layout.getLineForVertical(event.y.toInt() - widget.totalPaddingTop + widget.scrollY)
            val offset = layout.getOffsetForHorizontal(line, event.x - widget.totalPaddingLeft + widget.scrollX)
            val link = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            if (link != null) {
                linkClickListener(link.url)
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
