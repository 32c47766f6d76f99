/*
 * Renders FilterItem rows with three holder types. Items with id 0 become plain labels, and other
 * items become checkbox rows or checked text rows, depending on viewModel.showCheckboxes when the
 * holder is created. A tap on a checkable row asks the view model to toggle the item and then
 * rebinds every row, so the check marks follow the selection list.
 */
package selection.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.branelor.selectionbottomdialog.R
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView
import databinding.CheckedTextBinding
import filter.FilterItem
import app.branelor.support.FindChatThreadUseCase
import app.branelor.support.GetSchoolBrandingUseCase

class SelectionAdapter(val viewModel: SelectionViewModel) :
    ListAdapter<FilterItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows match by id, and contents also compare the label, so a relabelled item is rebound
         * in place instead of being removed and added again.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FilterItem>() {
            override fun areItemsTheSame(old: FilterItem, new: FilterItem): Boolean =
                old.id == new.id

            override fun areContentsTheSame(old: FilterItem, new: FilterItem): Boolean =
                old.id == new.id && old.label == new.label
        }
    }

    // Items with id 0 are section labels
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Layout resource ids serve as view type codes, so onCreateViewHolder can branch on them
        // directly.
        return if (item.id == 0L) R.layout.card_filter_dialog_label
        else R.layout.checkable_item_dialog

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than these two layouts throws IllegalStateException.
        return when (viewType) {

            R.layout.card_filter_dialog_label -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_filter_dialog_label, parent, false) as MaterialTextView
                val binding = GetSchoolBrandingUseCase(
                    24,
                    view,
                    view
                )
                TextViewHolder(binding)
            }

            R.layout.checkable_item_dialog -> {
                // The flag is read only when a holder is created, and both row kinds share one
                // view type, so a pooled holder can be reused after the flag changes.
                if (viewModel.showCheckboxes) {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.checkable_item_checkbox_dialog, parent, false) as MaterialCheckBox
                    val binding = FindChatThreadUseCase(
                        25,
                        view,
                        view
                    )
                    CheckBoxViewHolder(binding)
                } else {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.checkable_item_dialog,
                            parent,
                            false
                        ) as AppCompatCheckedTextView
                    val binding = CheckedTextBinding(
                        view,
                        view,
                        0
                    )
                    CheckedTextViewHolder(binding)
                }
            }

            else -> throw IllegalStateException()
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        when (holder) {
            is CheckedTextViewHolder -> {
                // The checked state comes from the view model's current list, not from the holder,
                // so a recycled row shows the bound item's state.
                val isChecked = viewModel.selectedItems.value.contains(item)
                holder.binding.checkedTextView.apply {
                    text = item.label
                    this.isChecked = isChecked
                    // The listener is set again on each bind, so it toggles the item bound at that
                    // moment.
                    setOnClickListener {
                        viewModel.toggleItem(viewModel.showCheckboxes, viewModel.hasPendingChange, item)
                        // Every row is rebound, not just this one, because toggleItem clears the
                        // other selections when showCheckboxes is true.
                        notifyItemRangeChanged(0, itemCount)
                    }
                }
            }

            is CheckBoxViewHolder -> {
                val isChecked = viewModel.selectedItems.value.contains(item)
                holder.binding.checkBox.apply {
                    text = item.label
                    this.isChecked = isChecked
                    setOnClickListener {
                        viewModel.toggleItem(viewModel.showCheckboxes, viewModel.hasPendingChange, item)
                        // This does the same toggle and full rebind as the checked text row.
                        notifyItemRangeChanged(0, itemCount)
                    }
                }
            }

            is TextViewHolder -> {
                // Label rows show text only and get no click listener.
                holder.binding.textView.text = item.label
            }
        }
    }
}
