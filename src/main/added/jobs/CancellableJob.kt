package jobs

/** A job that can be cancelled, with an optional cause. */
fun interface CancellableJob {
    fun cancel(cause: java.util.concurrent.CancellationException?)
}
