/*
 * Keeps the form's root layout clear of the on-screen keyboard by turning the current IME insets
 * into margins on the root CoordinatorLayout.
 */
package app.forms.details

import android.graphics.Insets
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.branelor.support.FormV2DetailsBinding
import com.branelor.media.sytalix.details.FormV2DetailsFragment

class ImeInsetsListener(@JvmField val fragment: FormV2DetailsFragment, @JvmField val binding: FormV2DetailsBinding) : View.OnApplyWindowInsetsListener {
  // Moves the root above the keyboard and passes on only the IME insets.
  override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
    // The insets are read from the root's rootWindowInsets rather than the parameter. When the
    // keyboard is hidden they are zero, so the margins return to 0. The ime() type needs API 30.
    val imeInsets: Insets = (this.binding.root as CoordinatorLayout).rootWindowInsets.getInsets(WindowInsets.Type.ime())
    val root = this.binding.root as CoordinatorLayout
    val params = root.layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(imeInsets.left, imeInsets.top, imeInsets.right, imeInsets.bottom)
    // Assigning layoutParams again makes the new margins take effect.
    root.layoutParams = params
    return WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), imeInsets).build()
  }
}
