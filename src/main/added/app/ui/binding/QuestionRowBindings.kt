package app.ui.binding

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

/** The form's question list footer: the submit button and the privacy policy link. */
typealias FooterBinding = bindings.BannerBinding

/** A question row's error banner (layout/form_question_error.xml). */
class ErrorBannerBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ErrorBannerBinding(view)
    }
}

/**
 * The rows of a form's choice and file questions. The drop-down rows hold the field that opens
 * their options ([accessory] is the radio group of a single choice, [list] the check boxes of a
 * multiple choice); the file row holds the choose [button], the limit text and the files [list]
 * ([accessory] is then its error banner).
 */
class OptionsBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val container: View,
    @JvmField val tvQuestionNumber: AppCompatTextView,
    @JvmField val errorLayout: ErrorBannerBinding,
    @JvmField val sectionIndicatorView: View,
    @JvmField val tvDescription: TextView,
    @JvmField val tvQuestionTitle: TextView,
    @JvmField val accessory: Any,
    @JvmField val list: RecyclerView?,
    @JvmField val button: MaterialButton?,
    @JvmField val dropdown: AutoCompleteTextView?,
    @JvmField val dropdownLayout: TextInputLayout?,
    @JvmField val uploadText: TextView?,
    @JvmField val kind: Int,
) : ViewBinding {

    /** Single choice in a drop-down (kind 4). */
    constructor(
        root: ConstraintLayout, container: ConstraintLayout, dropdown: AutoCompleteTextView,
        dropdownLayout: TextInputLayout, number: AppCompatTextView, radioGroup: RadioGroup,
        error: ErrorBannerBinding, indicator: View, description: TextView, title: TextView, kind: Int,
    ) : this(root, container, number, error, indicator, description, title, radioGroup, null, null, dropdown, dropdownLayout, null, kind)

    /** Multiple choice in a drop-down (kind 3). */
    constructor(
        root: ConstraintLayout, container: LinearLayout, dropdown: AutoCompleteTextView,
        dropdownLayout: TextInputLayout, options: RecyclerView, number: AppCompatTextView,
        error: ErrorBannerBinding, indicator: View, description: TextView, title: TextView, kind: Int,
    ) : this(root, container, number, error, indicator, description, title, options, options, null, dropdown, dropdownLayout, null, kind)

    /** File question. */
    constructor(
        root: ConstraintLayout, button: MaterialButton, uploadText: TextView, container: ConstraintLayout,
        number: AppCompatTextView, error: ErrorBannerBinding, attachments: RecyclerView, indicator: View,
        description: TextView, title: TextView,
    ) : this(root, container, number, error, indicator, description, title, error, attachments, button, null, null, uploadText, 5)

    override fun getRoot(): ConstraintLayout = rootView
}
