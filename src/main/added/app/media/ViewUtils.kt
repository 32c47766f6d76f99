package app.media

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.bumptech.glide.Glide
import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** View helpers shared by the screens: snackbars, the keyboard, images, documents and text marks. */
object ViewUtils {

    /** Lines a snackbar message may take before it is cut. */
    const val DEFAULT_MAX_LINES = 5

    /** Pause after the last keystroke before a search query is passed on. */
    private const val QUERY_DEBOUNCE_MS = 300L

    /** Documents a web view can't show itself are opened through this viewer. */
    /**
     * Shows [message] in a long snackbar on [view]; [isErrorColor] paints it in the theme's error
     * color. A null message shows an empty bar.
     */
    @JvmStatic
    @JvmOverloads
    fun showSnackbar(
        view: View,
        message: String?,
        isErrorColor: Boolean = false,
        maxLines: Int = DEFAULT_MAX_LINES,
    ) {
        val snackbar = Snackbar.make(view, message.orEmpty(), Snackbar.LENGTH_LONG)
        if (isErrorColor) {
            snackbar.setBackgroundTint(
                MaterialColors.getColor(view, com.google.android.material.R.attr.colorError)
            )
            snackbar.setTextColor(
                MaterialColors.getColor(view, com.google.android.material.R.attr.colorOnError)
            )
        }
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            ?.maxLines = maxLines
        snackbar.show()
    }

    /** Shows the string [messageRes] in a snackbar on [view]. */
    @JvmStatic
    @JvmOverloads
    fun showSnackbar(
        view: View,
        @StringRes messageRes: Int,
        isErrorColor: Boolean = false,
        maxLines: Int = DEFAULT_MAX_LINES,
    ) = showSnackbar(view, view.context.getString(messageRes), isErrorColor, maxLines)

    /** Same as [showSnackbar]. */
    @JvmStatic
    @JvmOverloads
    fun showMessage(
        view: View,
        message: String?,
        isErrorColor: Boolean = false,
        maxLines: Int = DEFAULT_MAX_LINES,
    ) = showSnackbar(view, message, isErrorColor, maxLines)

    /** Same as [showSnackbar] with a string resource. */
    @JvmStatic
    @JvmOverloads
    fun show(
        view: View,
        @StringRes messageRes: Int,
        isErrorColor: Boolean = false,
        maxLines: Int = DEFAULT_MAX_LINES,
    ) = showSnackbar(view, messageRes, isErrorColor, maxLines)

    /** Same as [showSnackbar] with a string resource. */
    @JvmStatic
    @JvmOverloads
    fun showMessage(
        view: View,
        @StringRes messageRes: Int,
        isErrorColor: Boolean = false,
        maxLines: Int = DEFAULT_MAX_LINES,
    ) = showSnackbar(view, messageRes, isErrorColor, maxLines)

    /** Hides the soft keyboard shown for [view]'s window. */
    @JvmStatic
    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Shows [view] when [visible] is true, else removes it from the layout. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Bold text marks the highlighted row. */
    @JvmStatic
    fun setHighlighted(textView: TextView, highlighted: Boolean) {
        textView.setTypeface(null, if (highlighted) Typeface.BOLD else Typeface.NORMAL)
    }

    /** Appends a required-field asterisk in the error color, once. */
    @JvmStatic
    fun markRequired(textView: AppCompatTextView) {
        val text = textView.text ?: ""
        if (text.endsWith("*")) return
        val color = MaterialColors.getColor(textView, com.google.android.material.R.attr.colorError)
        val marked = SpannableStringBuilder(text).append(" *")
        marked.setSpan(
            ForegroundColorSpan(color),
            marked.length - 1,
            marked.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = marked
    }

    /**
     * Calls [onQuery] with the search text once typing pauses; the pending call is dropped when
     * the text changes again or [lifecycle] is destroyed.
     */
    @JvmStatic
    fun setOnQueryTextChanged(searchView: SearchView, lifecycle: Lifecycle, onQuery: (String) -> Unit) {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            private var pending: Job? = null

            override fun onQueryTextSubmit(query: String?): Boolean {
                pending?.cancel()
                onQuery(query.orEmpty())
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                pending?.cancel()
                pending = lifecycle.coroutineScope.launch {
                    delay(QUERY_DEBOUNCE_MS)
                    onQuery(newText.orEmpty())
                }
                return true
            }
        })
    }

    /**
     * Loads [url] as a round avatar. Without a picture, or while it loads, the initials of [name]
     * show on [backgroundColor] in [textColor] (color resources).
     */
    @JvmStatic
    fun load(
        imageView: ImageView,
        url: String?,
        name: String?,
        @ColorRes backgroundColor: Int,
        @ColorRes textColor: Int,
    ) = loadInto(imageView, url, name, backgroundColor, textColor, round = true)

    /** [load] with the default placeholder colors unless others are given. */
    @JvmStatic
    @JvmOverloads
    fun loadAvatar(
        imageView: ImageView,
        url: String?,
        name: String?,
        @ColorRes backgroundColor: Int? = null,
        @ColorRes textColor: Int? = null,
    ) = loadInto(imageView, url, name, backgroundColor, textColor, round = true)

    /** Loads [url] as it is, with the initials of [name] as placeholder. */
    @JvmStatic
    @JvmOverloads
    fun loadImage(
        imageView: ImageView,
        url: String?,
        name: String?,
        @ColorRes backgroundColor: Int? = null,
        @ColorRes textColor: Int? = null,
    ) = loadInto(imageView, url, name, backgroundColor, textColor, round = false)

    private fun loadInto(
        imageView: ImageView,
        url: String?,
        name: String?,
        @ColorRes backgroundColor: Int?,
        @ColorRes textColor: Int?,
        round: Boolean,
    ) {
        val context = imageView.context
        val placeholder = InitialsDrawable(
            initialsOf(name),
            ContextCompat.getColor(context, backgroundColor ?: com.branelor.core.ui.R.color.avatar_placeholder_background),
            ContextCompat.getColor(context, textColor ?: com.branelor.core.ui.R.color.avatar_placeholder_text),
            round
        )
        if (url.isNullOrBlank()) {
            Glide.with(imageView).clear(imageView)
            imageView.setImageDrawable(placeholder)
            return
        }
        val request = Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder)
        (if (round) request.circleCrop() else request).into(imageView)
    }

    /** First letters of the first two words, upper case: "ada lovelace" gives "AL". */
    private fun initialsOf(name: String?): String =
        name.orEmpty().trim().split(Regex("\\s+"))
            .filter { it.isNotEmpty() }
            .take(2)
            .joinToString("") { it.first().uppercase() }

    /**
     * Shows the file at [url] in [webView] with [client]. [mimeType] and [fileName] are not needed
     * to load it: the web view takes the type from the server's answer.
     */
    @JvmStatic
    fun loadDocument(
        webView: WebView,
        mimeType: String?,
        url: String?,
        fileName: String?,
        client: WebViewClient,
    ) {
        webView.webViewClient = client
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
        }
        if (!url.isNullOrBlank()) webView.loadUrl(url)
    }

    /** Initials on a filled circle (or rectangle). */
    private class InitialsDrawable(
        private val initials: String,
        backgroundColor: Int,
        textColor: Int,
        private val round: Boolean,
    ) : Drawable() {
        private val background = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }
        private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
        }

        override fun draw(canvas: Canvas) {
            val box = bounds
            if (round) {
                canvas.drawOval(
                    box.left.toFloat(), box.top.toFloat(), box.right.toFloat(), box.bottom.toFloat(),
                    background
                )
            } else {
                canvas.drawRect(box, background)
            }
            if (initials.isEmpty()) return
            text.textSize = minOf(box.width(), box.height()) * 0.4f
            val baseline = box.exactCenterY() - (text.descent() + text.ascent()) / 2
            canvas.drawText(initials, box.exactCenterX(), baseline, text)
        }

        override fun setAlpha(alpha: Int) {
            background.alpha = alpha
            text.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            background.colorFilter = colorFilter
            text.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
