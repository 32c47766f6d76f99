/*
 * Runs the empty-state collector only while the fragment is at least STARTED. repeatOnLifecycle
 * cancels collection below that state and restarts it when the fragment returns.
 */
package app.documents

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.materials.documents.ui.DocumentsFragment
import databinding.ClassworkListBinding

suspend fun EmptyStateLauncher(
    classworkListBinding: ClassworkListBinding,
    fragment: DocumentsFragment,
) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        EmptyStateCollector(fragment, classworkListBinding)
    }
}
