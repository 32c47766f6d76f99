/*
 * Collapses a radio field once an option is chosen: the chosen button's text fills the summary
 * view, the summary and separator are shown, the group is hidden, and the expand icon is updated.
 */
package app.forms.ui

import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.branelor.core.ui.customviews.ToggleableRadioButton
import forms.model.FormField

class RadioCheckedListener(
    val radioGroup: RadioGroup,
    val builder: FormFieldBuilder,
    val textView: TextView,
    val formField: FormField,
    val lineSeparator: View,
    val expandCollapseIcon: ImageView
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Buttons are looked up by a tag equal to their checked id, and if none matches, the
        // field's default text is shown.
        val button = radioGroup
            .findViewWithTag<ToggleableRadioButton>(checkedId)

        TransitionManager.beginDelayedTransition(builder.layout.parent as ViewGroup)

        this.textView.text = button?.text?.toString() ?: formField.defaultText
        this.textView.visibility = View.VISIBLE
        this.lineSeparator.visibility = View.VISIBLE
        this.radioGroup.visibility = View.GONE
        this.expandCollapseIcon.setImageState(intArrayOf((if (radioGroup.visibility == View.VISIBLE) 1 else -1) * android.R.attr.state_checked), true)
    }
}
