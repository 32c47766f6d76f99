package logs

import android.util.Log

/**
 * A log channel of the feature-flag client. The level counts from 1 (debug, info, warn, error),
 * and the first "{}" of the message is replaced by the argument.
 */
class LogChannel(private val tag: String) {

    fun log(argument: Any?, level: Int, message: String) {
        val priority = when (level) {
            1 -> Log.DEBUG
            2 -> Log.INFO
            3 -> Log.WARN
            else -> Log.ERROR
        }
        Log.println(priority, tag, message.replaceFirst("{}", argument.toString()))
    }
}
