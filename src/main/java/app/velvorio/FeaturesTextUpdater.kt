/*
 * When isValidStringRes accepts the id, the features state view shows that string. Otherwise the
 * view is set to GONE, so it is hidden and takes no layout space.
 */
package app.velvorio

import android.view.View
import app.util.isValidStringRes
import com.branelor.classsectionmenu.VelvoRioFragment

suspend fun VelvoRioFragment.FeaturesTextUpdater(stringRes: Int) {
    if (isValidStringRes(stringRes)) {
        binding.tvVelvoRioFeaturesState.visibility = View.VISIBLE
        binding.tvVelvoRioFeaturesState.text = requireContext().getText(stringRes)
    } else {
        binding.tvVelvoRioFeaturesState.visibility = View.GONE
    }
}
