/*
 * Holds the views of a choice question row and builds them from the single choice layout. inflate
 * creates the row without attaching it to parent and looks up each required view by id. When a
 * view is absent, it fails at once with that id's resource name. The result always carries kind 1.
 */
package app.ui.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ErrorBannerBinding
import com.branelor.app.R

/** A choice question row whose options show as check box cards ([rvOptions]). */
class SelectionBinding(
    private val rootView: ConstraintLayout,
    @JvmField val container: ConstraintLayout,
    @JvmField val rvOptions: RecyclerView,
    @JvmField val tvQuestionNumber: AppCompatTextView,
    @JvmField val errorLayout: ErrorBannerBinding,
    @JvmField val sectionIndicatorView: View,
    @JvmField val tvDescription: TextView,
    @JvmField val tvQuestionTitle: TextView,
    @JvmField val kind: Int,
) : ViewBinding {
    /**
     * Returns the inflated layout's top view, not questionContainer.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /** The single choice row (layout/form_question_single_selection.xml). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): SelectionBinding {
            // attachToRoot is false, so parent only supplies layout parameters and the caller adds
            // the view.
            val view = inflater.inflate(R.layout.form_question_single_selection, parent, false)
            // T is inferred at each call site, so a view of the wrong type fails there with a cast
            // error.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return SelectionBinding(
                view as ConstraintLayout, find(R.id.questionContainer), find(R.id.rvOptions), find(R.id.tvQuestionNumber),
                ErrorBannerBinding(find(R.id.layoutQuestionError)), find(R.id.sectionIndicatorView), find(R.id.tvDescription), find(R.id.tvQuestionTitle), 1
            )
        }
    }
}
