/*
 * Reacts to a checkbox toggle in one of two ways chosen by checkedChangeAction: action 0 keeps a
 * shared list of checked choice labels and shows it in a summary text view, and any other value
 * may revert a school checkbox that was unchecked. The slots are cast differently for each action,
 * so the arguments passed must match the action or the casts throw.
 */
package app.forms.ui

import android.text.TextUtils
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.TextView
import com.google.android.material.checkbox.MaterialCheckBox
import common.MultiCallback as ComponentHolder
import app.schools.ui.SchoolViewHolder2
import extensions.hasItems
import app.schools.model.School
import forms.model.ChoiceItem
import forms.model.FormField

class CheckedChangeListener(
    val checkedChangeAction: Int,
    val slot0: Any,
    val slot1: Any
) : CompoundButton.OnCheckedChangeListener {
    @Suppress("UNCHECKED_CAST")
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (checkedChangeAction) {
            0 -> {
                val holder = slot0 as ComponentHolder<ArrayList<String>, FormFieldBuilder, TextView, FormField>
                val item = slot1 as ChoiceItem
                val label = item.label
                val options = holder.first
                // Adding on check and removing on uncheck keeps the list in the order the boxes
                // were checked, and remove drops only the first equal label.
                if (isChecked) {
                    options.add(label)
                } else {
                    options.remove(label)
                }
                val fadeInAnimation = AnimationUtils.loadAnimation(holder.second.context, android.R.anim.fade_in)
                val textView = holder.third
                // Checking "A" then "B" shows "A, B", and an empty list falls back to the field's
                // default text.
                if (options.size > 0) {
                    textView.text = TextUtils.join(", ", options)
                } else {
                    textView.text = holder.fourth.defaultText
                }
                textView.startAnimation(fadeInAnimation)
            }

            else -> {
                val holder = slot0 as SchoolViewHolder2
                val school = slot1 as School
                if (!isChecked) {
                    val schools = holder.viewModel.schoolsState.value?.filter { it.selected }
                    if (schools.hasItems()) {
                        (holder.binding.checkBox as MaterialCheckBox).isChecked = school.selected
                    }
                }
            }

        }
    }
}
