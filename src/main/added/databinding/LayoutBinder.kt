/*
 * Inflates the layout_binder_message row and binds every view of a notification center message,
 * requiring all of them. inflate delegates to bind, and bind casts the root to MaterialCardView
 * and finds each child by id, so callers get either a complete binding or an exception.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.core.ui.customviews.TimeAgo
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip

/** Notification center message row: class and ward chips, author, participants, content, time and the unread badge. */
class LayoutBinder(
    private val rootView: MaterialCardView,
    @JvmField val chipClassName: Chip,
    @JvmField val chipWards: Chip,
    @JvmField val ivAuthorAvatar: AppCompatImageView,
    @JvmField val tvAuthorName: TextView,
    @JvmField val vDivider: View,
    @JvmField val tvParticipants: TextView,
    @JvmField val tvContent: TextView,
    @JvmField val tvTimeAgo: TimeAgo,
    @JvmField val tvBadge: View
) : ViewBinding {

    /**
     * Narrowed to MaterialCardView so callers can style the card without a cast.
     */
    override fun getRoot(): MaterialCardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutBinder {
            val view = inflater.inflate(R.layout.layout_binder_message, parent, false)
            // The row is inflated with attachToRoot false and added to parent only when
            // attachToParent is true. A null parent skips the add.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): LayoutBinder {
            // Throws NullPointerException with the resource name of a missing id. T is inferred
            // from the constructor slot, so a view of another type fails with ClassCastException.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are positional with inferred types, so their order must match the
            // constructor's parameter order, or a view is cast to the wrong slot's type.
            return LayoutBinder(
                view as MaterialCardView,
                find(R.id.chipClassName),
                find(R.id.chipWards),
                find(R.id.ivAuthorAvatar),
                find(R.id.tvAuthorName),
                find(R.id.vDivider),
                find(R.id.tvParticipants),
                find(R.id.tvContent),
                find(R.id.tvTimeAgo),
                find(R.id.tvBadge)
            )
        }
    }
}
