package dorneza

import android.view.View
import app.forms.details.FormV2ViewModel
import app.questionnaire.ui.answerOptions
import formitems.OptionsItem

/**
 * The options row's form of the adapter: a tapped option is toggled and kept as its question's
 * answer, then [itemClick] is told the option's row view, the question it belongs to and the
 * option's position.
 */
fun CheckableItemAdapter(
    itemViewType: Int,
    brandColor: String,
    viewModel: FormV2ViewModel,
    itemClick: (View, OptionsItem, Int) -> Unit,
): CheckableItemAdapter {
    lateinit var adapter: CheckableItemAdapter
    adapter = CheckableItemAdapter(itemViewType, brandColor, viewModel) { option ->
        option.checked = !option.checked
        val rows = viewModel.uiState.value
        val row = rows.filterIsInstance<OptionsItem>().first { option in it.options }
        viewModel.answerOptions(rows.indexOf(row), row.options)
        val position = row.options.indexOf(option)
        adapter.attachedList?.let { list ->
            itemClick(list.findViewHolderForAdapterPosition(position)?.itemView ?: list, row, position)
        }
    }
    return adapter
}
