package app.ui.binding2

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.ExpandableTextView

/** A question row with one answer field (text, e-mail, phone, date or time). */
typealias QuestionInputBinding = infobanner.InfoBannerBinding

/** A section header of a form's questions: its title and expandable description. */
class SectionBinding(
    private val rootView: ConstraintLayout,
    @JvmField val tvDescription: ExpandableTextView,
    @JvmField val tvTitle: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
