package app.events.ui

import androidx.recyclerview.widget.LinearLayoutManager
import databinding.ClassworkListBinding

/**
 * Stands in for the first-commit kind-merged PostDispatchTask (its kind 1 is a media player's audio
 * focus internals): kind 0, after the events list scrolled to an event, collapses the app bar when
 * that event is at or below the first row shown.
 */
class PostDispatchTask(private val position: Int, private val type: Int, private val target: Any) : Runnable {
    override fun run() {
        val binding = target as ClassworkListBinding
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        if (position >= layoutManager.findFirstVisibleItemPosition()) binding.appBar.setExpanded(false)
    }
}
