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
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /** The single choice row (layout/form_question_single_selection.xml). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): SelectionBinding {
            val view = inflater.inflate(2131558538, parent, false)
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return SelectionBinding(
                view as ConstraintLayout, find(2131362217), find(2131362815), find(2131362880),
                ErrorBannerBinding(find(2131362908)), find(2131363004), find(2131363414), find(2131363415), 1
            )
        }
    }
}
