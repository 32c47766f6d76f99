/*
 * Sets the view model's busyState to true once the bottom edge of the scrolled view reaches the
 * web view's scaled content height.
 */
package app.auth.login

import android.view.View
import com.branelor.auth.login.ui.TermsOfUseFragment
import kotlin.math.floor

class TermsOfUseScrollListener(
    private val fragment: TermsOfUseFragment
) : View.OnScrollChangeListener {
    override fun onScrollChange(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val contentHeight = fragment.binding?.webView?.contentHeight?.toFloat() ?: 0f
        val scale = fragment.binding?.webView?.scale ?: 0f
        // contentHeight is unscaled, so scale converts it, e.g. 1000 × 1.5 gives 1500.
        val finalHeight = floor(contentHeight * scale).toInt()

        val nearBottom = (scrollY + v.height) >= finalHeight

        if (nearBottom) {
            fragment.viewModel.busyState.value = true
        }
    }
}
