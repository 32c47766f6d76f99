package options

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.OptionUI
import questionnaire.ui.QuestionViewModel

/**
 * The drop-down list of a choice question's options. A row is checked while the view model holds
 * it as an answer of question [questionId]; a tap hands the option to [onSelect] (a one- or
 * two-argument function: the option, then the question id).
 */
class OptionAdapter(
    private val viewModel: QuestionViewModel,
    private val questionId: String,
    private val onSelect: Function<*>,
) : ListAdapter<OptionUI, OptionAdapter.OptionViewHolder>(DIFF) {

    class OptionViewHolder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = getItem(position)
        holder.view.text = option.text
        holder.view.isChecked = isPicked(option)
        holder.view.setOnClickListener { select(option) }
    }

    private fun isPicked(option: OptionUI): Boolean =
        viewModel.answers[questionId]?.optionId == option.id ||
            viewModel.multiChoiceAnswers[questionId]?.any { it.optionId == option.id } == true

    @Suppress("UNCHECKED_CAST")
    private fun select(option: OptionUI) {
        when (onSelect) {
            is Function2<*, *, *> -> (onSelect as (Any?, Any?) -> Any?).invoke(option, questionId)
            is Function1<*, *> -> (onSelect as (Any?) -> Any?).invoke(option)
        }
        notifyItemRangeChanged(0, itemCount)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<OptionUI>() {
            override fun areItemsTheSame(oldItem: OptionUI, newItem: OptionUI) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: OptionUI, newItem: OptionUI) = oldItem == newItem
        }
    }
}
