package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Bottom sheet with two bound views. The filters sheet (layout/sheet.xml) passes its apply
 * [button] and its filter [chipGroup]; the notification center messages sheet passes its nav host
 * container and its card in the same two slots. [kind] tells which layout the views came from.
 */
class SheetBinding(
    private val rootView: View,
    @JvmField val button: View,
    @JvmField val chipGroup: View,
    @JvmField val kind: Int
) : ViewBinding {

    override fun getRoot(): View = rootView
}
