package app.ui.fields

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.ui.binding.ErrorBannerBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The date and time row of a form question: its two fields, [etDate] and [etTime]. */
class QuestionFieldsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val container: ConstraintLayout,
    @JvmField val dateLayout: TextInputLayout,
    @JvmField val etDate: TextInputEditText,
    @JvmField val tvQuestionNumber: AppCompatTextView,
    @JvmField val errorLayout: ErrorBannerBinding,
    @JvmField val sectionIndicatorView: View,
    @JvmField val timeLayout: TextInputLayout?,
    @JvmField val etTime: TextInputEditText?,
    @JvmField val tvDescription: TextView,
    @JvmField val tvQuestionTitle: TextView,
) : ViewBinding {

    /** The row's root, whose context the pickers' host activity is read from. */
    val rootLayout: ConstraintLayout get() = rootView

    override fun getRoot(): ConstraintLayout = rootView
}
