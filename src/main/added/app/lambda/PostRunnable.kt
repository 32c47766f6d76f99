package app.lambda

import app.image.ImageRequest

/** A task posted to a view, chosen by [kind]. Kind 10: an image request's target has its image. */
class PostRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            10 -> (target as ImageRequest).onLoaded.run()
            else -> (target as? Runnable)?.run()
        }
    }
}
