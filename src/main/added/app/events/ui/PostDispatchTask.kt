package app.events.ui

import androidx.recyclerview.widget.LinearLayoutManager
import databinding.ClassInfoBinding
import databinding.ClassworkListBinding

/**
 * Stands in for the first-commit kind-merged PostDispatchTask (its kind 1 is a media player's audio
 * focus internals): kind 0 (the events list) and kind 4 (the live feed), after the list scrolled to
 * an item, collapse the app bar when that item is at or below the first row shown.
 */
class PostDispatchTask(private val position: Int, private val type: Int, private val target: Any) : Runnable {
    override fun run() {
        val (list, appBar) = if (type == 0) (target as ClassworkListBinding).let { it.recyclerView to it.appBar }
        else (target as ClassInfoBinding).let { it.recyclerView to it.appBar }
        val layoutManager = list.layoutManager as LinearLayoutManager
        if (position >= layoutManager.findFirstVisibleItemPosition()) appBar.setExpanded(false)
    }
}
