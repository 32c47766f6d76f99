package logging

import timber.log.Timber

/**
 * The app's logger. Every call goes through Timber, so the output lands in whatever trees the
 * application plants (none means nothing is written).
 */
open class Logger {

    fun log(message: String) {
        Timber.d(message)
    }

    fun log(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }

    /** Sets the tag of the next call made on this thread, as Timber.tag does. */
    fun tag(tag: String): Logger {
        Timber.tag(tag)
        return this
    }

    fun debug(message: String) {
        Timber.d(message)
    }

    fun warn(message: String) {
        Timber.w(message)
    }

    fun error(message: String) {
        Timber.e(message)
    }

    fun error(throwable: Throwable) {
        Timber.e(throwable)
    }

    fun e(message: String) {
        Timber.e(message)
    }

    companion object {
        /** The shared logger; shared and tree are other names for it. */
        @JvmField
        val instance = Logger()

        val shared: Logger
            get() = instance

        val tree: Logger
            get() = instance

        fun e(message: String) {
            instance.error(message)
        }
    }
}
