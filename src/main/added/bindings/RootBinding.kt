package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Binding of a layout that has no child views to bind (layout/root.xml, the empty screen).
 * [kind] tells which layout the root came from.
 */
class RootBinding(
    private val rootView: View,
    @JvmField val kind: Int
) : ViewBinding {

    override fun getRoot(): View = rootView
}
