package app.media.pages

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.google.accompanist.web.AccompanistWebChromeClient

/**
 * Client for the web view that launches a file chooser when the webpage requests it.
 *
 * @param fileChooserLauncher launcher that starts a file-selection intent.
 * @param filePathCallback callback that sends the result of the file-selection intent back to the web view, as
 * required by the [WebChromeClient] interface.
 */
class FileChooserChromeClient(
    private val fileChooserLauncher: ActivityResultLauncher<Intent>,
    private val filePathCallback: MutableState<ValueCallback<Array<Uri>>?>
) : AccompanistWebChromeClient() {

    override fun onShowFileChooser(
        view: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // Without chooser params there is nothing to launch. Any stored callback is cleared, the
        // user is told no app matches, and false says this callback will not be used.
        if (fileChooserParams == null) {
            filePathCallback.value = null
            view?.context?.let {
                Toast.makeText(
                    it,
                    it.resources.getString(R.string.no_matching_application),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            return false
        }
        // Stored before launching so the result handler can pass the chosen URIs back. Only one
        // callback is kept, and a new request replaces an unanswered one.
        filePathCallback.value = callback
        val intent = fileChooserParams.createIntent()
        fileChooserLauncher.launch(intent)
        return true
    }
}
