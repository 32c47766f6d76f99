/*
 * Keeps the top branding section in step with the view model's submitting flow by passing each
 * emitted value to BrandingVisibilityCollector.
 */
package app.forms.details

import app.branelor.support.FormV2DetailsBinding
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import kotlinx.coroutines.flow.collectLatest

class BrandingCollector(@JvmField val fragment: FormV2DetailsFragment, @JvmField val binding: FormV2DetailsBinding) {
  suspend operator fun invoke() {
    val flow = fragment.viewModel.submittingFlow
    val collector = BrandingVisibilityCollector(binding)
    // collectLatest drops the handling of a value once a newer one arrives, and invoke suspends
    // for as long as the flow is collected.
    flow.collectLatest { visible -> collector(visible) }
  }
}
