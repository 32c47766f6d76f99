package app.ui.fields

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.ui.binding.ErrorBannerBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A form question row with two fields: the date and time row ([etDate], [etTime]) or the
 * e-signature row (the sign [button], the [signatureText] and the typed name, kept in the date slots).
 */
class QuestionFieldsBinding private constructor(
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
    @JvmField val button: MaterialButton?,
    @JvmField val signatureText: TextView?,
) : ViewBinding {

    /** Date and time row. */
    constructor(
        root: ConstraintLayout, container: ConstraintLayout, dateLayout: TextInputLayout, dateInput: TextInputEditText,
        number: AppCompatTextView, error: ErrorBannerBinding, indicator: View, timeLayout: TextInputLayout,
        timeInput: TextInputEditText, description: TextView, title: TextView,
    ) : this(root, container, dateLayout, dateInput, number, error, indicator, timeLayout, timeInput, description, title, null, null)

    /** E-signature row. */
    constructor(
        root: ConstraintLayout, button: MaterialButton, container: ConstraintLayout, signatureText: TextView,
        inputLayout: TextInputLayout, answerInput: TextInputEditText, number: AppCompatTextView,
        error: ErrorBannerBinding, indicator: View, description: TextView, title: TextView,
    ) : this(root, container, inputLayout, answerInput, number, error, indicator, null, null, description, title, button, signatureText)

    /** The row's root, whose context the pickers' host activity is read from. */
    val rootLayout: ConstraintLayout get() = rootView

    override fun getRoot(): ConstraintLayout = rootView
}
