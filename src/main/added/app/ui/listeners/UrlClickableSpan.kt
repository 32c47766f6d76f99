package app.ui.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** An html anchor of a text view: a tap opens its url in the app that handles it. */
class UrlClickableSpan(private val textView: TextView, private val url: String?) : ClickableSpan() {
    override fun onClick(widget: View) {
        val link = url ?: return
        try {
            textView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            // No app opens this link.
        }
    }
}
