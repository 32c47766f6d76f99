/*
 * Shows the progress container for true and sets it to GONE for false, so a hidden indicator takes
 * no layout space.
 */
package app.forms.details

import android.view.View
import app.branelor.support.FormV2DetailsBinding
import com.branelor.core.ui.customviews.WaitProgress

class WaitProgressVisibilityCollector(@JvmField val binding: FormV2DetailsBinding) {
  suspend operator fun invoke(visible: Boolean) {
    (binding.progressIndicatorContainer as WaitProgress).visibility = if (visible) View.VISIBLE else View.GONE
  }
}
