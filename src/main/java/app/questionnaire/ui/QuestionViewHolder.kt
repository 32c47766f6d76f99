/*
 * Binds a free-text question row. It fills the number, indicator, title, description and brand
 * colors. It then uses the item's cached AnswerState to switch between the accept button and the
 * answer field with a check-marked label. It swaps the text watcher on each bind and wires the
 * accept button to ClickDispatcher. Finally it shows or clears the error layout and background,
 * depending on whether this item at this position is in the view model's elements.
 */
package app.questionnaire.ui

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.diff.ClickDispatcher
import app.forms.details.FormV2ViewModel
import app.forms.details.QuestionPosition
import app.forms.details.bindItemText
import bindings.LoadingBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import drawables.LazyHelper
import extensions.isIndicatorType
import extensions.isNonBlank
import formitems.AnswerState
import formitems.FormItem
import formitems.HeaderItem
import app.news.NewsDetailsBinding
import recycler.BaseViewHolder

class QuestionViewHolder(val binding:NewsDetailsBinding, val viewModel: FormV2ViewModel) : BaseViewHolder(binding.root){
    /**
     * Read once from the layout, so each bind builds the accepted text from the plain label rather
     * than from a span set by an earlier bind.
     */
    private val acceptedLabel: CharSequence = (binding.tvAccepted as TextView).text
    /**
     * Kept so the next bind can detach the watcher tied to the previous item.
     */
    private var textWatcher: SelectionTextWatcher? = null
    fun bindQuestion(item: FormItem, brand:String){
        val size = viewModel.uiState.value.count { it !is HeaderItem }
        (binding.tvQuestionNumber as AppCompatTextView).text = String.format(itemView.resources.getString(R.string.form_question_number), item.number, size)

        val colorIndicatorStyle:View = binding.sectionIndicatorView
        if(item.isHidden || !item.type.isIndicatorType()) colorIndicatorStyle.visibility = View.GONE
        else colorIndicatorStyle.visibility = View.VISIBLE

        val title:TextView = binding.tvQuestionTitle as TextView
        title.bindItemText(item)


        val rawText = item.title
        (binding.tvQuestionDescription as TextView).text = rawText

        // Check if brand exists and set color
        val isColor = brand.isNonBlank()
        if(isColor){
            (binding.tvQuestionNumber as AppCompatTextView).setTextColor(Color.parseColor(brand))
            (binding.tilAnswerResponse as TextInputLayout).setBoxStrokeColor(Color.parseColor(brand))
            (binding.btnAccept as MaterialButton).setBackgroundColor(Color.parseColor(brand))
        }

        // With no cached entry a fresh AnswerState is used, and this method does not store it in
        // answerCache.
        val answerCache: AnswerState = viewModel.answerCache.find { it.id == item.id } ?: AnswerState()
        // Records where the row currently sits in the layout.
        answerCache.position = layoutPosition

        if(answerCache.accepted){
            (binding.btnAccept as MaterialButton).visibility = View.GONE
            (binding.tilAnswerResponse as TextInputLayout).visibility = View.VISIBLE
            val imageSpan = ImageSpan(binding.root.context, R.drawable.ic_checked)
            val accepted: TextView = binding.tvAccepted as TextView
            // The two leading spaces leave room for the icon: the span below replaces index 0
            // only, so one space separates the icon from the label.
            val spannableString = SpannableString("  " + acceptedLabel)
            spannableString.setSpan(imageSpan, 0, 1, 0)
            accepted.text = spannableString
        }
        else{
            (binding.btnAccept as MaterialButton).visibility = View.VISIBLE
        }
        // Copies acceptedAt from the cache onto the item on every bind; with no cached entry it
        // comes from the fresh AnswerState.
        item.acceptedAt = answerCache.acceptedAt

        // The previous watcher must be removed before setText; otherwise filling in this item's
        // text would fire the watcher built for the previous item.
        textWatcher?.let { (binding.etAnswerResponse as TextInputEditText).removeTextChangedListener(it) }
        // A blank response clears the field.
        if(item.response.isNonBlank()){ (binding.etAnswerResponse as TextInputEditText).setText(item.response) }
        else{ (binding.etAnswerResponse as TextInputEditText).setText("") }

        // Attached after setText, so filling in the saved response does not trigger it.
        textWatcher = SelectionTextWatcher(0, this, item).also { (binding.etAnswerResponse as TextInputEditText).addTextChangedListener(it) }

        (binding.btnAccept as MaterialButton).setOnClickListener(ClickDispatcher(9, this, item))

        // When elements has no value the method returns here, leaving the error layout and
        // background as the recycled view last had them.
        val elements: MutableList<QuestionPosition> = viewModel.elements.value ?: return
        // The match uses bindingAdapterPosition, which is -1 while the holder has no adapter
        // position.
        if(elements.contains(QuestionPosition(item, bindingAdapterPosition))){
            (binding.layoutError as LoadingBinding).root.visibility = View.VISIBLE
            (binding.questionContainer as ConstraintLayout).background = LazyHelper.loadDrawable(binding.root.context, R.drawable.bg_error)
        }
        else{
            (binding.layoutError as LoadingBinding).root.visibility = View.GONE
            (binding.questionContainer as ConstraintLayout).background = null
        }
    }
}
