package providers

import android.content.Context

/**
 * Lazily produced values keyed by kind. Kind 13: the authority of the app's FileProvider
 * ("<package>.fileprovider"), under which captured photos are shared with the camera app.
 */
class AuthorityProducer(val kind: Int, private val context: Context) : () -> String {
    override fun invoke(): String = when (kind) {
        13 -> context.packageName + ".fileprovider"
        else -> throw IllegalArgumentException("Unknown authority kind $kind")
    }
}
