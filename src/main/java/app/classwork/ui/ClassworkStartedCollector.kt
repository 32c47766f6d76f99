/*
 * Re-runs classworkStateBlock for the classwork list whenever its fragment is at least STARTED.
 */
package app.classwork.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import classworkbinding.ClassworkListBinding
import com.branelor.classwork.ui.ClassworkListFragment

class ClassworkStartedCollector(private val fragment: ClassworkListFragment, private val binding: ClassworkListBinding) {

    /**
     * Suspends until the fragment is destroyed. repeatOnLifecycle cancels the running block
     * whenever the fragment drops below STARTED.
     */
    suspend fun collect() {
        // Runs the block each time the fragment reaches STARTED
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            classworkStateBlock(binding, fragment)
        }
    }
}
