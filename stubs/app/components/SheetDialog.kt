package app.components

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat

/**
 * Stands in for material's BottomSheetDialog internals: its sheet view, window, edge-to-edge
 * callback ([insetsCallback]) and its behavior's list of sheet callbacks ([Behavior.E0]).
 */
class SheetDialog(val bottomSheet: View, val window: Window?) {
    var insetsCallback: SheetInsetsCallback? = null
    val behavior = Behavior()

    class Behavior {
        @JvmField val E0 = ArrayList<SheetInsetsCallback?>()
    }
}

/** Stands in for BottomSheetDialog's edge-to-edge callback: the sheet, the insets it got and the window it tints. */
class SheetInsetsCallback(val bottomSheet: View, val insets: WindowInsetsCompat) {
    var window: Window? = null
        private set

    fun setWindow(window: Window?) {
        this.window = window
    }
}
