package questions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.formquestions.AnswerOption
import questionbinding.ErrorBinding

/** A choice question's row: the answers field, its options' container and the error row. */
class ChoiceBinding(val rootView: View, val answersInput: View, val answersContainer: View, val errorLayout: ErrorBinding)

/** Any number of options; [selectedOptions] are those picked. */
class MultipleChoiceViewHolder(val binding: ChoiceBinding) : RecyclerView.ViewHolder(binding.rootView) {
    val selectedOptions = ArrayList<AnswerOption>()
}

/** One option out of several. */
class SingleChoiceViewHolder(val binding: ChoiceBinding) : RecyclerView.ViewHolder(binding.rootView)
