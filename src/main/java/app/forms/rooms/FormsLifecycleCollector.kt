/*
 * Runs the load-state collection only while the fragment is at least started; repeatOnLifecycle
 * cancels it on stop and starts a fresh collector on each restart.
 */
package app.forms.rooms

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.forms.ui.RoomsFormsFragment
import databinding.ClassInfoBinding
import app.forms.rooms.FormsStatusCollector as FormsStatusBlock

internal class FormsLifecycleCollector(
    private val binding: ClassInfoBinding,
    private val fragment: RoomsFormsFragment
) {
    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FormsStatusBlock(binding, fragment).invoke()
        }
    }
}
