package locale

import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/**
 * Binding of a screen that shows a page in a web view with one button ([kind] says which screen:
 * 1 = the terms of use opened from the settings, layout fragment_consult_terms_of_use).
 */
class GetCurrentLocaleUseCase(
    private val rootView: ConstraintLayout,
    val button: MaterialButton,
    val webView: WebView,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
