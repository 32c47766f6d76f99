package app.lambda

import android.os.Process
import android.os.SystemClock
import java.util.concurrent.TimeUnit

/**
 * Stands in for the first-commit class of this name (src/main/java/app/lambda/DispatchLambda0.kt), whose
 * tags reach Compose node, text, datastore and RUM internals. Tag 12 is here (the only one the built code
 * makes): the process's start time on the System.nanoTime timebase.
 */
class DispatchLambda0(val tag: Int, val captured: Any?) : () -> Any? {
    override fun invoke(): Any? {
        val elapsed = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
        return System.nanoTime() - TimeUnit.MILLISECONDS.toNanos(elapsed)
    }
}
