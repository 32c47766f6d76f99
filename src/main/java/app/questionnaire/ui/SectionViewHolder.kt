/*
 * Binds a section row. It shows the number against all non-header items, the indicator, title and
 * description, and brand colors on the number and the button. It also shows a hint built from the
 * view model's minimum and maximum character counts. The button sends its click to
 * ViewClickDispatcher with 6 and this holder. The error layout and background appear only when
 * this item at its adapter position is in the view model's elements.
 */
package app.questionnaire.ui

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.forms.details.FormV2ViewModel
import app.forms.details.QuestionPosition
import app.forms.details.bindItemText
import app.news.adapter.ViewClickDispatcher
import layouts.LayoutBinder
import bindings.LoadingBinding
import com.google.android.material.button.MaterialButton
import drawables.LazyHelper
import extensions.isIndicatorType
import extensions.isNonBlank
import formitems.HeaderItem
import formitems.SectionItem
import recycler.BaseViewHolder

class SectionViewHolder(val binding: LayoutBinder, val viewModel: FormV2ViewModel) : BaseViewHolder(binding.root as ConstraintLayout){
    fun bindSection(item: SectionItem, brand:String){
        // Header entries are left out of the total; for example, 8 entries with 1 header give
        // item.number out of 7.
        val size = viewModel.uiState.value.count { it !is HeaderItem }
        (binding.third as AppCompatTextView).text = String.format(itemView.resources.getString(R.string.form_question_number), item.number, size)

        val colorIndicatorStyle:View = binding.seventh as View
        if(item.isHidden || !item.type.isIndicatorType()) colorIndicatorStyle.visibility = View.GONE
        else colorIndicatorStyle.visibility = View.VISIBLE

        val title:TextView = binding.sixth as TextView
        title.bindItemText(item)

        val rawText = item.title
        (binding.fifth as TextView).text = rawText

        // Check if brand exists and set color
        val isColor = brand.isNonBlank()
        // With a brand, the button takes the brand color as its background and switches to white
        // text.
        if(isColor) {
            (binding.third as AppCompatTextView).setTextColor(Color.parseColor(brand))
            (binding.first as MaterialButton).setBackgroundColor(Color.parseColor(brand))
            (binding.first as MaterialButton).setTextColor(Color.WHITE)
        }

        // Character limits hint
        val hintInfo = (binding.root as ConstraintLayout).context.getString(R.string.start_hint, viewModel.minCharacters, viewModel.maxCharacters)
        (binding.fourth as TextView).text = hintInfo

        (binding.first as MaterialButton).setOnClickListener(ViewClickDispatcher(6, this))

        // When elements has no value the method returns here, leaving the error state as the
        // recycled view last had it.
        val elements: MutableList<QuestionPosition> = viewModel.elements.value ?: return
        if(elements.contains(QuestionPosition(item, bindingAdapterPosition))){
            // Reapplies the brand tint to the number on the error path.
            if(isColor) {
                (binding.third as AppCompatTextView).setTextColor(Color.parseColor(brand))
            }
            (binding.eighth as LoadingBinding).root.visibility = View.VISIBLE
            (binding.second as ConstraintLayout).background = LazyHelper.loadDrawable((binding.root as ConstraintLayout).context, R.drawable.bg_error)
        }
        else{
            (binding.eighth as LoadingBinding).root.visibility = View.GONE
            (binding.second as ConstraintLayout).background = null
        }
    }
}
