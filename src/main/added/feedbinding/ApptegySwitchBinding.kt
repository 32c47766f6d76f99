package feedbinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Article row of the home feed (layout/news_feed_article.xml): the clickable [container], the [image] and the [text]. The adapter
 * binds the views itself and passes them in; [kind] tells which layout the views came from.
 */
class ApptegySwitchBinding(
    @JvmField val kind: Int,
    private val rootView: View,
    @JvmField val container: View,
    @JvmField val image: View,
    @JvmField val text: View
) : ViewBinding {

    override fun getRoot(): View = rootView
}
