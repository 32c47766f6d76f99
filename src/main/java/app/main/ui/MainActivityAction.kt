/*
 * Wraps one of two activity actions as a plain no-argument function, with kind choosing which one
 * runs.
 */
package app.main.ui

import com.branelor.app.main.activity.MainActivity

internal class MainActivityAction(private val kind: Int, private val activity: MainActivity) :
    Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val nav = activity.navController
                // Kind 0 pops the navigation back stack, and only when nothing was popped does it
                // send the task to the background.
                if (nav.popBackStack()) return
                activity.moveTaskToBack(true)
            }

            else -> {
                activity.mainViewModel.onAction(MainActivityEvent)
            }
        }
    }
}
