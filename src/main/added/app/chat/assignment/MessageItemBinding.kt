package app.chat.assignment

import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.core.ui.customviews.TimeAgo
import com.google.android.material.button.MaterialButton

/**
 * A message row in a thread: its card; a tap shows when it was sent, the broadcast divider and the
 * options button for a while.
 */
class MessageItemBinding(
    private val rootView: ConstraintLayout,
    @JvmField val card: CardView,
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val timestamp: TimeAgo,
    @JvmField val broadcastDivider: View,
    @JvmField val bOptions: MaterialButton,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): MessageItemBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return MessageItemBinding(view as ConstraintLayout, find(R.id.card), view, find(R.id.timestamp), find(R.id.broadcastDivider), find(R.id.bOptions))
        }
    }
}
