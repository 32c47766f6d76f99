/*
 * Restricts load-state collection to the time the fragment is at least STARTED. repeatOnLifecycle
 * starts the collector on STARTED and cancels it below that state. It suspends until the lifecycle
 * is destroyed.
 */
package app.forms.rooms

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.forms.ui.RoomsPendingFormsFragment
import databinding.RoomsFormsBinding
import app.forms.rooms.PendingFormsCollector as PendingFormsStateCollector

class PendingFormsLifecycleCollector(
    private val fragment: RoomsPendingFormsFragment,
    private val binding: RoomsFormsBinding
) {
    suspend operator fun invoke() {

        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PendingFormsStateCollector(fragment, binding).invoke()
        }
    }
}
