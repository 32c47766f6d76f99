/*
 * Keeps the wait-progress overlay in step with the view model's dialog-visibility flow, passing
 * each emitted value to WaitProgressVisibilityCollector.
 */
package app.forms.details

import app.branelor.support.FormV2DetailsBinding
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import kotlinx.coroutines.flow.collectLatest

class WaitProgressCollector(@JvmField val fragment: FormV2DetailsFragment, @JvmField val binding: FormV2DetailsBinding) {
  suspend operator fun invoke() {
    val flow = fragment.viewModel.dialogVisibleFlow
    val collector = WaitProgressVisibilityCollector(binding)
    // collectLatest drops the handling of a value when a newer one arrives, and invoke suspends
    // while collecting.
    flow.collectLatest { visible -> collector(visible) }
  }
}
