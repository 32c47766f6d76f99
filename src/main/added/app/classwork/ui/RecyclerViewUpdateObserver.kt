package app.classwork.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * Stands in for the first-commit kind-merged observer of this name
 * (src/main/java/app/classwork/ui/RecyclerViewUpdateObserver.kt, out of the build: its other kinds
 * reach RecyclerView's private adapter helper). Only kind 4 is here: when the stream's list gets
 * new items at its top, it scrolls back to the top ([target] the stream screen's binding). It goes
 * when that class comes in.
 */
class RecyclerViewUpdateObserver(val kind: Int, val target: Any?) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (positionStart == 0) {
            (target as databinding.EventItemBinding).recyclerView.scrollToPosition(0)
        }
    }
}
