package recycler

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter of items [T] shown in [BaseViewHolder] rows; items are diffed with [diffCallback]
 * when a new list is submitted. The callback may compare a wider type than [T], so one shared
 * callback can serve lists of several item types.
 */
abstract class AdapterBase<T : Any, VH : BaseViewHolder>(diffCallback: DiffUtil.ItemCallback<in T>) :
    ListAdapter<T, VH>(narrow(diffCallback)) {

    /** The list that shows this adapter, while one does. */
    var attachedList: RecyclerView? = null
        private set

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) { attachedList = recyclerView }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) { attachedList = null }

    private companion object {
        // A callback of a wider item type also compares T items; ListAdapter only hands it T.
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> narrow(callback: DiffUtil.ItemCallback<in T>): DiffUtil.ItemCallback<T> =
            callback as DiffUtil.ItemCallback<T>
    }
}
