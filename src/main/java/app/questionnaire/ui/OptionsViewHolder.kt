/*
 * Binds a multiple-choice question row. It shows a counter of selected options in the text field,
 * the question number against all non-header items, the title and description, and optional brand
 * tinting. It also fills a list of checkable options whose visibility ToggleClickListener flips.
 * Checking options updates the counter through the adapter's callback. The final step reads the
 * view model's elements and, when this item at this adapter position is among them, shows the lock
 * view and error background; otherwise it clears both.
 */
package app.questionnaire.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import dorneza.CheckableItemAdapter
import app.R
import app.forms.details.FormV2ViewModel
import app.forms.details.QuestionPosition
import app.forms.details.bindItemText
import layouts.LayoutBinder
import bindings.LoadingBinding
import com.google.android.material.textfield.TextInputLayout
import drawables.LazyHelper
import extensions.isIndicatorType
import extensions.isNonBlank
import formitems.ChoiceOption
import formitems.HeaderItem
import formitems.OptionsItem
import recycler.BaseViewHolder

class OptionsViewHolder(val binding: LayoutBinder, val viewModel: FormV2ViewModel) : BaseViewHolder(binding.root as ConstraintLayout){

    /**
     * bindOptions refills this list with the selected options of the bound item on each bind.
     */
    val selectedOptions: ArrayList<ChoiceOption> = arrayListOf()

    fun bindOptions(item: OptionsItem, brand:String){
        // The counter uses the selected count from this item only. For example, 3 selected options
        // give options_counter with 3. The empty check reads the list of this item's selections.
        selectedOptions.clear()
        // An unanswered item gets an empty text, and so does an answered one with no selected
        // option.
        if(item.isAnswered()){
            val options = item.options.filter { option -> option.selected }
            selectedOptions.addAll(options)
            (binding.second as AutoCompleteTextView).setText(if(selectedOptions.isEmpty()) "" else (binding.root as ConstraintLayout).context.getString(R.string.options_counter, options.size))
        } else (binding.second as AutoCompleteTextView).setText("")

        // The total counts every uiState entry that is not a HeaderItem; for example, 12 entries
        // with 2 headers and item.number 4 fill form_question_number with 4 and 10.
        val size = viewModel.uiState.value.count { it !is HeaderItem }
        (binding.eighth as AppCompatTextView).text = String.format(itemView.resources.getString(R.string.form_question_number), item.number, size)

        val colorIndicatorStyle:View = binding.seventh as View
        // The indicator shows only for visible items whose type passes isIndicatorType.
        if(item.isHidden || !item.type.isIndicatorType()) colorIndicatorStyle.visibility = View.GONE
        else colorIndicatorStyle.visibility = View.VISIBLE

        val title:TextView = binding.fifth as TextView
        title.bindItemText(item)

        val rawText = item.title
        (binding.fourth as TextView).text = rawText

        // Check if brand exists and set color
        val isColor = brand.isNonBlank()
        // Both the activated and non-activated states map to the brand color, so the box outline
        // looks the same in either state.
        if(isColor) {
            (binding.eighth as AppCompatTextView).setTextColor(Color.parseColor(brand))

            val states = arrayOf(
                intArrayOf(android.R.attr.state_activated),
                intArrayOf(-android.R.attr.state_activated)
            )

            val colors = intArrayOf(
                Color.parseColor(brand),
                Color.parseColor(brand)
            )

            (binding.third as TextInputLayout).setBoxStrokeColorStateList(ColorStateList(states, colors))
        }

        (binding.second as AutoCompleteTextView).setOnClickListener(ToggleClickListener(this, 0))
        (binding.third as TextInputLayout).setEndIconOnClickListener(ToggleClickListener(this, 1))

        // The callback ignores its view and state arguments and recounts the selected options of
        // the OptionsItem it receives, so the counter follows each check.
        val adapter = CheckableItemAdapter(1, brand, viewModel) { view: View, optionsItem: OptionsItem, state: Int ->
            (binding.second as AutoCompleteTextView).setText((binding.root as ConstraintLayout).context.getString(R.string.options_counter, optionsItem.options.filter { it.selected }.size))
        }

        adapter.submitList(item.options)

        val recyclerView = (binding.sixth as RecyclerView)

        recyclerView.adapter = adapter

        // When elements has no value the method returns here, leaving the lock view and background
        // as the recycled view last had them.
        val elements: MutableList<QuestionPosition> = viewModel.elements.value ?: return
        // The match uses this holder's bindingAdapterPosition, which is RecyclerView.NO_POSITION
        // (-1) while the holder has no adapter position.
        if(elements.contains(QuestionPosition(item, bindingAdapterPosition))){
            // Reapplies the same brand tint as above on the error path.
            if(isColor) {
                (binding.eighth as AppCompatTextView).setTextColor(Color.parseColor(brand))

                val states = arrayOf(
                    intArrayOf(android.R.attr.state_activated),
                    intArrayOf(-android.R.attr.state_activated)
                )

                val colors = intArrayOf(
                    Color.parseColor(brand),
                    Color.parseColor(brand)
                )
                (binding.third as TextInputLayout).setBoxStrokeColorStateList(ColorStateList(states, colors))
            }
            (binding.lock as LoadingBinding).root.visibility = View.VISIBLE
            (binding.first as LinearLayout).background = LazyHelper.loadDrawable((binding.root as ConstraintLayout).context, R.drawable.bg_error)
        }
        else{
            (binding.lock as LoadingBinding).root.visibility = View.GONE
            (binding.first as LinearLayout).background = null
        }
    }
}
