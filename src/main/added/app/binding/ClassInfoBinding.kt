/*
 * Wraps the class_info_messages layout's views in one typed object, so callers reach each child
 * without looking it up by id. Callers use inflate, or bind on a view already inflated. inflate
 * inflates the layout and may add it to a parent, then hands it to bind. bind resolves every child
 * once and throws if any is absent, so a built binding never holds a null view.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.branelor.core.ui.customviews.WaitListProgress
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/**
 * Binding of a chat messages screen (layout class_info_messages): the titled message list with its
 * empty-state texts and progress, and the report form's reason input and action button.
 */
class ClassInfoBinding(
    private val rootView: ConstraintLayout,
    @JvmField val actionButton: MaterialButton,
    @JvmField val reasonInput: RequiredFieldTextInputEditText,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val titleView: MaterialTextView,
    @JvmField val tvCreateMessage: TextView,
    @JvmField val tvNoMessages: TextView,
    @JvmField val wlpProgressList: WaitListProgress,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The messages list's new-message button. */
    val button: MaterialButton get() = actionButton

    /** The messages list. */
    val messagesList: RecyclerView get() = recyclerView

    companion object {
        /**
         * Without a parent the view is inflated unattached and has no parent's layout params.
         */
        fun inflate(inflater: LayoutInflater): ClassInfoBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ClassInfoBinding {
            // Inflation never attaches here, but the parent still supplies layout params. With
            // attachToParent true and a null parent, the view is simply not added.
            val view = inflater.inflate(R.layout.class_info_messages, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): ClassInfoBinding {
            // Looks up a child by id; a missing one throws NullPointerException naming its
            // resource id.
            fun <T : View> need(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root must be a ConstraintLayout or the cast throws. The arguments must follow
            // the constructor's order.
            return ClassInfoBinding(
                view as ConstraintLayout,
                need(R.id.actionButton),
                need(R.id.reasonInput),
                need(R.id.recyclerView),
                need(R.id.titleView),
                need(R.id.tvCreateMessage),
                need(R.id.tvNoMessages),
                need(R.id.wlpProgressList),
            )
        }
    }
}
