/*
 * Starts LifecycleBlock each time the view lifecycle reaches STARTED and cancels it when the
 * lifecycle drops below STARTED.
 */
package app.velvorio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.classsectionmenu.VelvoRioFragment

suspend fun VelvoRioFragment.LifecycleCollector() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        LifecycleBlock()
    }
}
