package home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.media.home.ui.HomeFragment

/**
 * Fragment controller that runs [FragmentStateCollector] while the home fragment
 * is at least started.
 */
class FragmentStartedCollector(private val fragment: HomeFragment) {

    suspend fun collect() {
        // Collection is cancelled when the fragment stops and starts anew on each return to
        // STARTED.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FragmentStateCollector(fragment).collect()
        }
    }
}
