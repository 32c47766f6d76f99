/*
 * Puts two unrelated callbacks behind one Function2, with kind deciding how the untyped
 * constructor values and arguments are cast. Kind 0 is set as the section bottom sheet's
 * itemsFactory. It takes two item lists and hands them, together with the shared flag and the
 * dialog, to showSelectionDialog. Any other kind handles a change in a multiple-choice question.
 * It updates the item binding's selected-count label and prompt text, then saves an answer through
 * the adapter's view model.
 */
package app.main.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.branelor.app.main.activity.MainActivity
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import numbers.isPositive
import com.branelor.app.R as AppRes
import model.AnswerUI
import questionnaire.ui.QuestionAdapter
import layouts.LayoutBinder as ItemQuestionMutipleChoiceBinding
import model.QuestionUI
import model.OptionUI as QuestionOption

internal class OptionSelectionHandler(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any?,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?): Unit {
        when (kind) {
            0 -> {
                // For kind 0, p1 and p2 must be SelectionItem lists, first a MainActivity, second
                // a BooleanRef and third the dialog, or a cast throws ClassCastException.
                val list = p1 as List<SelectionItem>
                val list2 = p2 as List<SelectionItem>
                val mainActivity = first as MainActivity
                val shouldClassesUpdate = second as Ref.BooleanRef
                val selectionBottomSheetDialog = third as SelectionBottomSheetDialog<*>
                // showSelectionDialog suspends, so it runs in a coroutine bound to the activity
                // lifecycle, and invoke returns before that coroutine finishes.
                mainActivity.lifecycleScope.launch {
                    mainActivity.showSelectionDialog(
                        classes = list,
                        sections = list2,
                        shouldClassesUpdate = shouldClassesUpdate,
                        selectionBottomSheetDialog = selectionBottomSheetDialog,
                    )
                }
                return Unit
            }

            else -> {
                val opt = p1 as QuestionOption
                val count = p2 as Int
                val binding = first as ItemQuestionMutipleChoiceBinding
                val viewModel = second as QuestionAdapter
                val questionUi = third as QuestionUI
                // The count label shows only for a positive count: count 3 shows "3", and count 0
                // hides it.
                binding.tvSelectedOptionsCount.visibility = if (count.isPositive()) View.VISIBLE else View.GONE
                binding.tvSelectedOptionsCount.text = count.toString()
                val binding2 = binding.root
                // The prompt uses survey_choices_selected for a positive count and falls back to
                // select_choices otherwise.
                val string =
                    if (count.isPositive()) binding2.context.getString(AppRes.string.survey_choices_selected) else null
                binding.checkedText.text =
                    string ?: binding2.context.getString(AppRes.string.select_choices)
                // An answer holding the question id and the option id is saved on every change,
                // whatever the count.
                viewModel.viewModel.saveAnswer(
                    AnswerUI(questionUi.id, 10, null, opt.id)
                )
                return Unit
            }
        }
    }
}
