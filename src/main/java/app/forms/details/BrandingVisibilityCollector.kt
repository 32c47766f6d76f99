/*
 * Shows the branding top section when given true and sets it to GONE when given false, so it takes
 * no space in the layout.
 */
package app.forms.details

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.branelor.support.FormV2DetailsBinding

class BrandingVisibilityCollector(@JvmField val binding: FormV2DetailsBinding) {
  operator fun invoke(visible: Boolean) {
    (binding.brandingTopSection as ConstraintLayout).visibility = if (visible) View.VISIBLE else View.GONE
  }
}
