package detailsbinding

import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * A news article sheet: cover image, author avatar on its background, author, time, title and the
 * article body in a web view.
 */
class NewsDetailsBinding(
    private val rootView: ScrollView,
    val headerLayout: ConstraintLayout,
    val avatarBackground: FrameLayout,
    val avatarImage: ImageView,
    val coverImage: ImageView,
    val contentLayout: ConstraintLayout,
    val scrollView: ScrollView,
    val authorText: TextView,
    val timeAgoText: TextView,
    val titleText: TextView,
    val webView: WebView,
) : ViewBinding {

    override fun getRoot(): ScrollView = rootView

    /** The frame of the web view, and the layout it sits in. */
    val flWebviewNews: FrameLayout get() = webView.parent as FrameLayout
    val layout: ConstraintLayout get() = contentLayout
}
