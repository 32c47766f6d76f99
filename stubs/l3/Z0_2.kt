package l3

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy

/** Stands in for PagingDataAdapter's private step (R8-merged name) that lets a paged list restore its state once its first items are in: r(adapter). */
object Z0_2 {
    fun r(adapter: PagingDataAdapter<*, *>) {
        if (adapter.stateRestorationPolicy == StateRestorationPolicy.PREVENT) {
            adapter.stateRestorationPolicy = StateRestorationPolicy.ALLOW
        }
    }
}
