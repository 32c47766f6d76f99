package options

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.forms.rooms.ClickDispatcher
import model.OptionUI
import questionnaire.ui.QuestionViewModel

/**
 * The drop-down list of a choice question's options, each checked while [OptionUI.selected]. A tap
 * goes through ClickDispatcher: kind 6 (a multiple choice, [listener] takes the option and the
 * count picked) flips the option; kind 7 (a single choice, [listener] takes the option) picks only it.
 */
class OptionAdapter(
    private val viewModel: QuestionViewModel,
    private val questionId: String,
    val listener: Function<*>,
) : RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {

    class OptionViewHolder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    val differ = AsyncListDiffer(this, DIFF)

    /** Shows [options], those the view model holds as answers of the question checked. */
    fun submitList(options: List<OptionUI>) = submit(options.map { it.copy(selected = isPicked(it)) })

    fun submit(options: List<OptionUI>) = differ.submitList(options)

    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = differ.currentList[position]
        holder.view.text = option.text
        holder.view.isChecked = option.selected
        holder.view.setOnClickListener(ClickDispatcher(if (listener is Function2<*, *, *>) 6 else 7, this, option))
    }

    private fun isPicked(option: OptionUI): Boolean =
        viewModel.answers[questionId]?.optionId == option.id ||
            viewModel.multiChoiceAnswers[questionId]?.any { it.optionId == option.id } == true

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<OptionUI>() {
            override fun areItemsTheSame(oldItem: OptionUI, newItem: OptionUI) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: OptionUI, newItem: OptionUI) = oldItem == newItem
        }
    }
}
