package app.classwork.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * A link tapped in a text; [kind] picks the action. 24: an expandable text opens the url in the
 * app that handles it (nothing happens when none does).
 */
class TextClickDispatcher(private val kind: Int, private val target: Any?) : (String) -> Unit {
    override fun invoke(url: String) {
        when (kind) {
            24 -> {
                val view = target as View
                try {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    // No app opens this link.
                }
            }
        }
    }
}
