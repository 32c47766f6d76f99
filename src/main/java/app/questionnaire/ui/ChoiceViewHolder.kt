/*
 * Binds a single-choice question row in the form list. The progress text is filled from the
 * question number and a total, and the section indicator, title and subtitle are set. The row is
 * highlighted when the view model's elements list holds this question at this adapter position.
 * The radio options are then rebuilt from item.options, tinted with brandColor when it is a valid
 * colour, and the stored answer is re-checked. Tapping an option reports its id back to the view
 * model, which owns the answers and the highlight list.
 */
package app.questionnaire.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import numbers.isPositive
import colors.isValidColor
import app.databinding.RadioOptionBinding
import app.forms.databinding.ChatItemBinding
import app.forms.details.FormV2ViewModel
import app.forms.details.QuestionPosition
import app.forms.details.bindItemText
import app.forms.model.ChoiceQuestion
import app.forms.model.SectionHeader
import com.google.android.material.radiobutton.MaterialRadioButton

class ChoiceViewHolder(
    val binding: ChatItemBinding,
    val viewModel: FormV2ViewModel
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ChoiceQuestion, brandColor: String) {
        val totalQuestions =
            viewModel.uiStateFlow.value.count { it !is SectionHeader }
        binding.progressCountText.text = binding.root.resources
            .getString(R.string.progress_count_text).format(item.questionNumber, totalQuestions)

        binding.sectionIndicatorView.visibility =
            if (!item.isHidden && item.sectionIndex.isPositive()) View.VISIBLE else View.GONE

        binding.tvQuestionTitle.bindItemText(item)
        binding.subtitleView.text = item.subtitle

        if (brandColor.isValidColor()) {
            binding.progressCountText
                .setTextColor(Color.parseColor(brandColor))
        }

        val flowList = viewModel.elements.value

        // With a null list the highlight is left untouched, so a recycled row keeps the indicator
        // and background from its previous binding.
        if (flowList != null) {
            // The match relies on QuestionPosition equality, so both the question and the row's
            // current adapter position must agree.
            if (flowList.contains(QuestionPosition(item, this.bindingAdapterPosition))) {
                if (brandColor.isValidColor()) {
                    binding.progressCountText
                        .setTextColor(Color.parseColor(brandColor))

                    // The colours pair with the states below by index: checked and activated get
                    // the brand colour, not-activated gets the default surface colour.
                    // ColorStateList uses the first state set that matches.
                    var colorStateList: IntArray = intArrayOf(
                        Color.parseColor(brandColor),
                        Color.parseColor(brandColor),
                        ContextCompat.getColor(binding.root.context, R.color.timetable_surface_default)
                    )

                    var states: Array<IntArray> = arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_activated),
                        intArrayOf(-android.R.attr.state_activated)
                    )

                    // Only radio buttons among the existing children get the brand colours
                    for (child in binding.radioGroup) {
                        val radioButton = child as? MaterialRadioButton ?: continue
                        CompoundButtonCompat.setButtonTintList(radioButton, ColorStateList(states, colorStateList))
                        radioButton.backgroundTintList = ColorStateList(states, colorStateList)
                        radioButton.background.apply {
                            ContextCompat.getDrawable(binding.root.context, R.drawable.rounded_rectangle)
                            setTint(Color.parseColor(brandColor))
                        }
                        radioButton.setTextColor(ColorStateList(states, colorStateList))
                    }
                }

                // A matched row shows the loading indicator and the selected background; an
                // unmatched row clears both.
                binding.loadingBinding.indicator.visibility = View.VISIBLE
                binding.container.background =
                    binding.root.context.getDrawable(R.drawable.selected_background)
            } else {
                binding.loadingBinding.indicator.visibility = View.GONE
                binding.container.background = null
            }
        }

        // The holder is recycled, so options from an earlier question are dropped first; after
        // this the child count is always zero and the options are always inflated.
        binding.radioGroup.removeAllViews()

        if (binding.radioGroup.childCount == 0) {
            item.options.forEach { option ->
                val radioOptionView =
                    RadioOptionBinding.inflate(
                        LayoutInflater.from(binding.radioGroup.context), binding.radioGroup, false
                    )
                radioOptionView.root.apply {
                    // A generated view id lets RadioGroup.check address the button, while the
                    // option's own id is kept in the tag.
                    id = View.generateViewId()

                    if (brandColor.isValidColor()) {
                        var colorStateList: IntArray = intArrayOf(
                            Color.parseColor(brandColor),
                            Color.parseColor(brandColor),
                            ContextCompat.getColor(binding.root.context, R.color.timetable_surface_default)
                        )

                        var states: Array<IntArray> = arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(android.R.attr.state_activated),
                            intArrayOf(-android.R.attr.state_activated)
                        )

                        CompoundButtonCompat.setButtonTintList(this, ColorStateList(states, colorStateList))
                        backgroundTintList = ColorStateList(states, colorStateList)
                        background.apply {
                            ContextCompat.getDrawable(binding.root.context, R.drawable.rounded_rectangle)
                            setTint(Color.parseColor(brandColor))
                        }
                        setTextColor(ColorStateList(states, colorStateList))
                    }

                    text = option.label
                    // The restore step below finds the button by equality against this tag, so
                    // selectedValue must return a value of the same type and value as option.id.
                    tag = option.id
                    setOnClickListener {
                        // The answer travels as the option id in string form.
                        // bindingAdapterPosition is read at click time, so it reflects the row's
                        // position at the moment of the tap, not at bind.
                        viewModel.updateAnswer(
                            question = item,
                            value = option.id.toString(),
                            questionNumber = item.questionNumber,
                            position = bindingAdapterPosition
                        )
                    }
                }
                binding.radioGroup.addView(radioOptionView.root)
            }
        }

        // Restored after the rebuild; the tag must equal selectedId. With no answer, any
        // check is cleared.
        val selectedId = item.selectedValue()
        if (selectedId != null) {
            // Checks the generated id of the button whose tag equals the stored answer, which also
            // makes the group uncheck any other option.
            binding.radioGroup.check(
                binding.radioGroup.findViewWithTag<RadioButton>(
                    selectedId
                ).id
            )
        } else {
            binding.radioGroup.clearCheck()
        }
    }
}
