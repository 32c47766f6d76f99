package app.formfields

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.fieldbinding.FieldErrorBinding
import app.formquestions.DropdownQuestion
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** A choice field: the answer's input or the options' group, and the error box under them. */
class ChoiceFieldBinding(
    @JvmField val container: View,
    @JvmField val errorLayout: FieldErrorBinding,
    @JvmField val answerInput: AutoCompleteTextView?,
    @JvmField val optionsGroup: RadioGroup,
) : ViewBinding {
    override fun getRoot(): View = container
}

/** A time field: its input, and the error box under it. */
class TimeFieldBinding(
    @JvmField val container: View,
    @JvmField val errorLayout: FieldErrorBinding,
    @JvmField val timeInputLayout: TextInputLayout,
    @JvmField val timeEditText: TextInputEditText,
) : ViewBinding {
    override fun getRoot(): View = container
}

/** A drop-down question's row. */
class DropdownFieldViewHolder(val binding: ChoiceFieldBinding) : RecyclerView.ViewHolder(binding.root) {
    /** The options' buttons show which option of [question] is picked. */
    fun updateSelection(question: DropdownQuestion) {
        question.options.forEachIndexed { index, option ->
            (binding.optionsGroup.getChildAt(index) as? RadioButton)?.isChecked = option.isSelected
        }
    }
}

/** A radio question's row. */
class RadioFieldViewHolder(val binding: ChoiceFieldBinding) : RecyclerView.ViewHolder(binding.root)

/** A time answer's row. */
class TimeAnswerViewHolder(val binding: TimeFieldBinding) : RecyclerView.ViewHolder(binding.root)

/** A time question's row. */
class TimeFieldViewHolder(val binding: TimeFieldBinding) : RecyclerView.ViewHolder(binding.root)
