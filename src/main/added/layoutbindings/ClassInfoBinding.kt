package layoutbindings

import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.WaitProgress
import com.google.android.material.appbar.MaterialToolbar

/**
 * Binding of the document preview screen (layout class_info_document): media plays in
 * [playerView], other documents render in [webView], and [errorContainer] shows when loading fails.
 * [kind] is the layout variant the caller built it for; the preview passes 2.
 */
class ClassInfoBinding(
    private val rootView: ConstraintLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val waitProgress: WaitProgress,
    override val toolbar: MaterialToolbar,
    @JvmField val playerView: PlayerView,
    @JvmField val webView: WebView,
    @JvmField val errorContainer: LinearLayout,
    @JvmField val kind: Int,
) : bindings.SharedBinding {

    override fun getRoot(): ConstraintLayout = rootView

    override val progressIndicatorContainer get() = waitProgress
}
