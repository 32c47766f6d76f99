package app.classwork.ui

import Y1.o
import Y1.x_2
import classworkbinding.ClassworkListBinding
import com.branelor.classwork.ui.ClassworkListFragment

class ClassworkStartedCollector(private val fragment: ClassworkListFragment, private val binding: ClassworkListBinding) {

    suspend fun collect() {
        // Runs the block each time the fragment reaches STARTED
        fragment.o(x_2.STARTED) {
            // The block can start again on every STARTED, so it must cope with running more than
            // once.
            classworkStateBlock(binding, fragment)
        }
    }
}
