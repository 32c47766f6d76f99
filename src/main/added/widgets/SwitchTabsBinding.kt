package widgets

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A screen of tabs over a pager with a switch above them (the notification center's
 * "show cleared" switch, its tabs and pages). [kind] tells which layout the views came from.
 */
class SwitchTabsBinding(
    @JvmField val kind: Int,
    private val rootView: View,
    @JvmField val switchView: View,
    @JvmField val tabLayout: View,
    @JvmField val viewPager: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
