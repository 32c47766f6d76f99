/*
 * Feeds each value of the fragment's view-model state into a FlowCollectorAdapter made with 27 and
 * the fragment.
 */
package app.rooms.classinfo

import app.lambda.FlowCollectorAdapter
import com.branelor.rooms.classinfo.ui.ClassInfoFragment

object ClassInfoStateCollector {
    suspend fun collect(fragment: ClassInfoFragment) {
        val flow = fragment.viewModel.state
        val collector = FlowCollectorAdapter(27, fragment)
        flow.collect(collector)
    }
}
