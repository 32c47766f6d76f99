package measurement

import android.util.Log

/**
 * One level of the measurement log. A call writes its message followed by its values, e.g.
 * "App measurement initialized, version: 97001", under the tag "FA" at this channel's priority, and
 * only when that tag is loggable at that priority (adb shell setprop log.tag.FA VERBOSE).
 */
class LogChannel(private val priority: Int) {

    fun log(message: String?) {
        write(message)
    }

    fun logValue(value: Any?, message: String?) {
        write(message, value)
    }

    fun logWithArg(arg: Any?, message: String?) {
        write(message, arg)
    }

    fun logWithArgs(first: Any?, second: Any?, message: String?) {
        write(message, first, second)
    }

    fun logWithThreeArgs(message: String?, first: Any?, second: Any?, third: Any?) {
        write(message, first, second, third)
    }

    private fun write(message: String?, vararg values: Any?) {
        if (!Log.isLoggable(TAG, priority)) return
        val text = if (values.isEmpty()) message.orEmpty() else "${message.orEmpty()}: ${values.joinToString(", ")}"
        Log.println(priority, TAG, text)
    }

    companion object {
        const val TAG = "FA"
    }
}
