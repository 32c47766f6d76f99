package app.forms.details

import androidx.activity.OnBackPressedCallback
import com.branelor.app.main.activity.MainActivity

/** LOCAL STUB for helper B's build only (the first-commit class spans other areas' fragments); the integrator drops it. */
class BackPressedCallback(private val kind: Int, private val target: Any) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val activity = target as MainActivity
        if (!activity.navController.popBackStack()) activity.moveTaskToBack(true)
    }
}
