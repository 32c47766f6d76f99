package infobanner

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.ui.binding.ErrorBannerBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A form question row with one answer field: the text, e-mail and phone rows, and the date and
 * time rows (their picker field). The rows' holders name the same views differently: the label is
 * the question number, the info block the error banner, the send field the answer field.
 */
class InfoBannerBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val container: ConstraintLayout,
    @JvmField val inputLayout: TextInputLayout,
    @JvmField val etAnswerResponse: TextInputEditText,
    @JvmField val tvQuestionNumber: AppCompatTextView,
    @JvmField val errorLayout: ErrorBannerBinding,
    @JvmField val sectionIndicatorView: View,
    @JvmField val tvDescription: TextView,
    @JvmField val tvQuestionTitle: TextView,
    @JvmField val kind: Int,
    @Suppress("UNUSED_PARAMETER") order: Unit,
) : ViewBinding {

    /** Text (3), e-mail (1) and date (0) rows. */
    constructor(
        root: ConstraintLayout, container: ConstraintLayout, inputLayout: TextInputLayout,
        answer: TextInputEditText, number: AppCompatTextView, error: ErrorBannerBinding,
        indicator: View, description: TextView, title: TextView, kind: Int,
    ) : this(root, container, inputLayout, answer, number, error, indicator, description, title, kind, Unit)

    /** Phone row. */
    constructor(
        root: ConstraintLayout, container: ConstraintLayout, answer: TextInputEditText,
        inputLayout: TextInputLayout, number: AppCompatTextView, error: ErrorBannerBinding,
        indicator: View, description: TextView, title: TextView,
    ) : this(root, container, inputLayout, answer, number, error, indicator, description, title, 2, Unit)

    /** Time row. */
    constructor(
        root: ConstraintLayout, container: ConstraintLayout, number: AppCompatTextView,
        error: ErrorBannerBinding, indicator: View, inputLayout: TextInputLayout,
        answer: TextInputEditText, description: TextView, title: TextView,
    ) : this(root, container, inputLayout, answer, number, error, indicator, description, title, 6, Unit)

    @JvmField val sendEditText: TextInputEditText = etAnswerResponse
    val tvLabel: AppCompatTextView get() = tvQuestionNumber
    val tilAnswer: TextInputLayout get() = inputLayout
    val layoutInfo: ErrorBannerBinding get() = errorLayout
    val questionContainer: ConstraintLayout get() = container
    val clWarningError: ErrorBannerBinding get() = errorLayout
    val clAddressErrorIndicator: ConstraintLayout get() = container
    val tlAddress: TextInputLayout get() = inputLayout

    /** The row's root, whose context the picker's host activity is read from. */
    val rootLayout: ConstraintLayout get() = rootView

    override fun getRoot(): ConstraintLayout = rootView
}
