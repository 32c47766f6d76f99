package app.chat.util

import com.branelor.chat.R

/** How a thread is named by its type. */
object ChatThreadFormatter {
    /** The name of a broadcast thread; 0 (named by its members) for any other type. */
    fun displayNameRes(type: String): Int = if (type == "THREAD_TYPE_BROADCAST") R.string.chat_thread_broadcast else 0
}
