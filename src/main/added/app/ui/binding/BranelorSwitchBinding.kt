package app.ui.binding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Behavior screen (layout/branelor_switch.xml): a title over the tabs and their pager. The
 * fragment binds the views itself and passes them in; [kind] tells which layout they came from.
 */
class BranelorSwitchBinding(
    @JvmField val kind: Int,
    private val rootView: View,
    @JvmField val viewPager: View,
    @JvmField val tabLayout: View,
    @JvmField val titleText: View
) : ViewBinding {

    override fun getRoot(): View = rootView
}
