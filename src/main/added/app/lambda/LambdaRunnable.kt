package app.lambda

import com.branelor.app.main.activity.MainActivity

/**
 * A task posted to a view, chosen by [kind]. Kind 20: the main screen's update icon was just made
 * visible; the menu icon is brought in front of it so both stay tappable.
 */
class LambdaRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            20 -> (target as MainActivity).binding.ivMenu.bringToFront()
            else -> (target as? Runnable)?.run()
        }
    }
}
