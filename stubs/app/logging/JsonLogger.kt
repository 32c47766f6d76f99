package app.logging

import android.util.Log

/**
 * Stands in for LaunchDarkly's internal log channel: writes a message at a level (1 debug, 2 info,
 * 3 warn, 4 error), formatting "{}" placeholders with the given values.
 */
class JsonLogger(private val tag: String) {
    fun log(level: Int, message: Any?) = write(level, message.toString())

    fun log(level: Int, format: String?, first: Any?, second: Any?) = write(level, fill(format, first, second))

    fun log(arg: Any?, level: Int, format: String?) = write(level, fill(format, arg))

    private fun fill(format: String?, vararg values: Any?) =
        values.fold(format.toString()) { text, value -> text.replaceFirst("{}", value.toString()) }

    private fun write(level: Int, text: String) {
        Log.println(if (level >= 4) Log.ERROR else if (level == 3) Log.WARN else if (level == 2) Log.INFO else Log.DEBUG, tag, text)
    }
}

/** Stands in for LaunchDarkly's internal text supplier. */
fun interface TextSource {
    fun get(): String
}
