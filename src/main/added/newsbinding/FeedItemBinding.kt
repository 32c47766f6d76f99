package newsbinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * News row of the home feed (layout/news_feed_news.xml): the clickable [container], the [image] and the [text]. The adapter
 * binds the views itself and passes them in; [kind] tells which layout the views came from.
 */
class FeedItemBinding(
    @JvmField val kind: Int,
    private val rootView: View,
    @JvmField val container: View,
    @JvmField val image: View,
    @JvmField val text: View
) : ViewBinding {

    override fun getRoot(): View = rootView
}
