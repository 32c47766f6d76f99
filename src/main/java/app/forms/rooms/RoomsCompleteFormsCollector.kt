package app.forms.rooms

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.forms.ui.RoomsCompleteFormsFragment

class RoomsCompleteFormsCollector(
    private val fragment: RoomsCompleteFormsFragment,
    private val repository: FormsRepository
) {
    /**
     * Suspends until the fragment is destroyed; collectCompleteForms is cancelled on STOP and
     * restarted on each return to STARTED.
     */
    suspend fun collect() {
        fragment.apply {
            // Runs on the fragment's own lifecycle while it is at least STARTED
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectCompleteForms(repository)
            }
        }
    }
}
