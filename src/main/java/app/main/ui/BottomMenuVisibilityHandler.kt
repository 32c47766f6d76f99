/*
 * Shows or hides the main activity's bottom menu container from a suspending Boolean callback.
 * invoke only forwards to handle, which sets visibility (false means GONE) and never suspends.
 */
package app.main.ui

import androidx.core.view.isVisible
import com.branelor.app.main.activity.MainActivity

/**
 * Two constructors; the second drops its extra argument.
 */
class BottomMenuVisibilityHandler(private val activity: MainActivity) : suspend (Boolean) -> Unit {

    /** The form the activity builds it in: (activity, completion). */
    constructor(activity: MainActivity, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(activity)

    override suspend fun invoke(isVisible: Boolean) = handle(isVisible)


    suspend infix fun handle(isVisible: Boolean) {
        with(activity) {
            binding.bottomMenuContainer.isVisible = isVisible
        }
    }

}
