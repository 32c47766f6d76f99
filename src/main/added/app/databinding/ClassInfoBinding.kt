package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.core.ui.customviews.TimeAgo
import com.google.android.material.button.MaterialButton

/**
 * Binding of one image attachment row in a chat message (layout attachment_view_holder, the adapter's image view type).
 */
class ClassInfoBinding(
    private val rootView: ConstraintLayout,
    @JvmField val bOptionsSent: MaterialButton,
    @JvmField val optionsButton: MaterialButton,
    @JvmField val imageView: ImageView,
    @JvmField val ivFlaggedIcon: ImageView,
    @JvmField val timestamp: TimeAgo,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The options button and root, as the rows' tap handler names them. */
    val bOptions: MaterialButton get() = optionsButton
    val rootLayout: ConstraintLayout get() = rootView

    companion object {
        /** Inflates the row without attaching it, so a RecyclerView can add it later. */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ClassInfoBinding {
            val view = inflater.inflate(R.layout.attachment_view_holder, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): ClassInfoBinding {
            fun <T : View> need(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ClassInfoBinding(
                view as ConstraintLayout,
                need(R.id.bOptionsSent),
                need(R.id.optionsButton),
                need(R.id.imageView),
                need(R.id.ivFlaggedIcon),
                need(R.id.timestamp),
            )
        }
    }
}
