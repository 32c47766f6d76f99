/*
 * Binds the chat_item_choice layout's views to typed fields for a single-choice question row,
 * including an included indicator layout. inflate creates the view and hands it to bind. bind
 * resolves each child through one shared lookup, which throws a NullPointerException naming any
 * missing id, and wraps the included layout in its own nested binding.
 */
package app.forms.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R

/**
 * A single-choice question row of a form: progress count, section indicator, title, subtitle,
 * the radio group the options are added to, and the highlight indicator of the current question.
 */
class ChatItemBinding(
    private val rootView: ConstraintLayout,
    val container: ConstraintLayout,
    val progressCountText: TextView,
    val sectionIndicatorView: View,
    val tvQuestionTitle: TextView,
    val subtitleView: TextView,
    val radioGroup: RadioGroup,
    val loadingBinding: IndicatorBinding,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The included indicator that marks the question being answered. */
    class IndicatorBinding(private val rootView: View, val indicator: View) : ViewBinding {
        override fun getRoot(): View = rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChatItemBinding {
            // The parent is used only for layout params; the view is added on the next line when
            // attachToParent is true.
            val view = inflater.inflate(R.layout.chat_item_choice, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ChatItemBinding {
            // The included layout is found first, so its indicator is looked up inside it rather
            // than across the whole row.
            val loading = view.child<View>(R.id.loadingBinding)
            return ChatItemBinding(
                view as ConstraintLayout,
                view.child(R.id.container),
                view.child(R.id.progressCountText),
                view.child(R.id.sectionIndicatorView),
                view.child(R.id.tvQuestionTitle),
                view.child(R.id.subtitleView),
                view.child(R.id.radioGroup),
                IndicatorBinding(loading, loading.child(R.id.indicator)),
            )
        }

        /**
         * Searches the children of the receiver. Calling it on the included view therefore limits
         * the indicator lookup to that layout.
         */
        private fun <T : View> View.child(id: Int): T =
            ViewBindings.findChildViewById(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    }
}
