package app.main.ui

import androidx.core.view.isVisible
import com.branelor.app.main.activity.MainActivity

class BottomMenuVisibilityHandler(private val activity: MainActivity) {

    /**
     * Shows or hides the whole bottom menu container and changes nothing else.
     */
    suspend infix fun handle(isVisible: Boolean) {
        with(activity) {
            binding.bottomMenuContainer.isVisible = isVisible
        }
    }

}
