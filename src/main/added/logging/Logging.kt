/*
 * Each call forwards to Logger.instance, and e and error both log at error level.
 */
package logging

/** Short calls into the shared [Logger]. */
object Logging {

    val logger: Logger
        get() = Logger.instance

    fun log(message: String) {
        logger.log(message)
    }

    fun e(message: String) {
        logger.error(message)
    }

    fun error(message: String) {
        logger.error(message)
    }
}
