package app.main.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.branelor.app.R

/** A multiple-choice question row: the picker's text and the count of chosen options. */
class ItemQuestionMutipleChoiceBinding(
    val root: LinearLayout,
    val checkedText: TextView,
    val tvSelectedOptionsCount: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemQuestionMutipleChoiceBinding =
            bind(inflater.inflate(R.layout.item_question_mutiple_choice, parent, attachToParent))

        fun bind(view: View): ItemQuestionMutipleChoiceBinding = ItemQuestionMutipleChoiceBinding(
            view as LinearLayout,
            view.findViewById(R.id.checked_text),
            view.findViewById(R.id.tv_selected_options_count),
        )
    }
}
