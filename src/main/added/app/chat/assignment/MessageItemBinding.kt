package app.chat.assignment

import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R

/** Assignment row in a message thread: a card that opens the assignment. */
class MessageItemBinding(
    private val rootView: ConstraintLayout,
    @JvmField val card: CardView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): MessageItemBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return MessageItemBinding(view as ConstraintLayout, find(R.id.card))
        }
    }
}
