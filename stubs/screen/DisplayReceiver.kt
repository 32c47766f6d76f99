// Stand-in for the window library's display callback.
package screen

import android.view.Display

interface DisplayReceiver {
    fun accept(display: Display)
}
