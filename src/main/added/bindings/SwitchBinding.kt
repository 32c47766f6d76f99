package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Recipient row (layout/cp_item_recipient.xml): the [avatar], the [role] line and the [name].
 * The adapter binds the views itself and passes them in; [kind] tells which layout they came from.
 */
class SwitchBinding(
    @JvmField val kind: Int,
    private val rootView: View,
    @JvmField val avatar: View,
    @JvmField val role: View,
    @JvmField val name: View
) : ViewBinding {

    override fun getRoot(): View = rootView
}
