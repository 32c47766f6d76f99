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

    /** The messages sheet's names of its root, nav host container and card. */
    val coordinatorLayout: View
        get() = rootView

    val container: View
        get() = button

    val cardView: View
        get() = chipGroup

    override fun getRoot(): View = rootView
}
