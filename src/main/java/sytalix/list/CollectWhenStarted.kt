/*
 * Collects the view model's locale flag into a FlowCollectorAdapter for the binding, starting anew
 * each time the fragment reaches STARTED and cancelling below it, so the cold flow recomputes.
 */
package sytalix.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.media.sytalix.ui.FormsV2ListFragment
import app.lambda.FlowCollectorAdapter
import views.FormsV2ListBinding

internal suspend fun collectWhenStarted(fragment: FormsV2ListFragment, binding: FormsV2ListBinding) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.viewModel.localeFlow.collect(FlowCollectorAdapter(17, binding))
    }
}
