package app.io

import java.io.Closeable

/** Closing of streams after use, as Kotlin's use {} does it. */
object CloseUtils {
    /**
     * Closes [closeable] (nothing when null). When the block failed with [cause], a failure to
     * close is added to it as suppressed instead of replacing it.
     */
    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        when {
            closeable == null -> Unit
            cause == null -> closeable.close()
            else -> try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
        }
    }
}
