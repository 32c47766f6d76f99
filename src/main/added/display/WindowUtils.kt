package display

import android.view.Window
import androidx.core.view.WindowCompat

/** Window helpers of the screens. */
object WindowUtils {

    /**
     * Lets the window draw behind the system bars and the keyboard; the screen then pads its own
     * views by the insets it receives.
     */
    @JvmStatic
    fun applyEdgeToEdge(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }
}
