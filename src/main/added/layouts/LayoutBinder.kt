package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R

/**
 * Question row of a form (the signature question is layout/layout_binder.xml). Each question
 * layout fills the slots [first] to [eighth] and [lock] in its own order, and its holder casts
 * each slot to the view it knows is there; [kind] tells which layout the views came from.
 */
class LayoutBinder(
    private val rootView: View,
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
    @JvmField val fourth: Any,
    @JvmField val fifth: Any,
    @JvmField val sixth: Any,
    @JvmField val seventh: Any,
    @JvmField val eighth: Any,
    @JvmField val lock: Any,
    @JvmField val kind: Int
) : ViewBinding {

    /** The picked time of a date and time question (kind 8), kept in slot [eighth]. */
    val tvTime: Any
        get() = eighth

    /** Multiple-choice question row (kind 9): the drop-down, its options list and the picked count. */
    val ctvDropdownMultipleChoice: androidx.appcompat.widget.AppCompatCheckedTextView
        get() = first as androidx.appcompat.widget.AppCompatCheckedTextView
    val checkedText: android.widget.TextView get() = first as android.widget.TextView
    val rvDropdownMultipleChoiceOptions: androidx.recyclerview.widget.RecyclerView
        get() = third as androidx.recyclerview.widget.RecyclerView
    val tvSelectedOptionsCount: android.widget.TextView get() = eighth as android.widget.TextView

    override fun getRoot(): View = rootView

    companion object {
        /** Signature question: button, signature field and its layout, then the text lines. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): LayoutBinder {
            val view = inflater.inflate(R.layout.layout_binder, parent, false)
            fun find(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return LayoutBinder(
                view,
                find(R.id.signButton),
                find(R.id.signatureInput),
                find(R.id.signatureInputLayout),
                find(R.id.signatureLabel),
                find(R.id.questionText),
                find(R.id.descriptionText),
                find(R.id.titleText),
                find(R.id.optionalIndicator),
                find(R.id.errorText),
                KIND_SIGNATURE
            )
        }

        const val KIND_SIGNATURE = 10
    }
}
