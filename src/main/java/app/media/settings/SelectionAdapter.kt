/*
 * Shows selectable items as checked text rows whose checked state follows the
 * TimezoneListViewModel's timeZones LiveData. Each bound holder gets one LiveData observer,
 * tracked by holder, so a rebind swaps the old observer for a new one. Clicks go to
 * ClickDispatcher.
 */
package app.media.settings

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.branelor.support.FindChatThreadUseCase
import app.classwork.ui.UiActionHandler
import app.feed.ui.CallbackAdapter
import app.forms.rooms.ClickDispatcher
import app.ui.adapters.ItemDiffCallback
import utils.BooleanUtils
import android.view.LayoutInflater

class SelectionAdapter(private val viewModel: TimezoneListViewModel, val viewLifecycleOwner: LifecycleOwner) : ListAdapter<SelectableItem, RecyclerView.ViewHolder>(DIFF_CALLBACK as androidx.recyclerview.widget.DiffUtil.ItemCallback<SelectableItem>) {

    /**
     * Keyed by holder, so each holder has at most one registered observer at a time.
     */
    private val observers = HashMap<RecyclerView.ViewHolder, CallbackAdapter>()

    companion object {
        @JvmField
        val DIFF_CALLBACK = ItemDiffCallback(17)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is SelectionViewHolder) {
            val view = holder.binding.second as AppCompatCheckedTextView
            view.text = item.title
            // orFalse treats a null timeZones value as unchecked; otherwise the row is checked
            // when the list contains this item.
            view.isChecked = BooleanUtils.orFalse(holder.viewModel.timeZones.value?.contains(item))
            view.setOnClickListener(ClickDispatcher(14, holder, item))
            // The observer is tied to the adapter's view lifecycle owner and is removed when the
            // holder is bound again or that lifecycle is destroyed.
            val observer = CallbackAdapter(UiActionHandler(27, holder, item), 0)
            observers.put(holder, observer)?.let { holder.viewModel.timeZones.removeObserver(it) }
            holder.viewModel.timeZones.observe(holder.adapter.viewLifecycleOwner, observer)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The root of the inflated layout must be an AppCompatCheckedTextView, because the cast
        // below throws otherwise.
        val root = LayoutInflater.from(parent.context).inflate(2131558749, parent, false) ?: throw NullPointerException("rootView")
        val checkedTextView = root as AppCompatCheckedTextView
        // The same view is passed twice, so the holder's itemView (first) and the view bound in
        // onBindViewHolder (second) are one object.
        val binding = FindChatThreadUseCase(1, checkedTextView, checkedTextView)
        return SelectionViewHolder(this@SelectionAdapter, binding, viewModel)
    }
}
