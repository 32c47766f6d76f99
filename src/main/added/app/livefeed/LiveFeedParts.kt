package app.livefeed

import androidx.core.view.isVisible
import com.branelor.attachments.ui.models.AttachmentUI
import databinding.ClassInfoBinding
import feedmodel.LiveFeedItem

/** What the live feed's list asks its screen to do. */
sealed class LiveFeedEvent {
    /** A post's picture was tapped: the gallery opens on it. */
    class OnAttachmentClick(val item: LiveFeedItem, val attachment: AttachmentUI) : LiveFeedEvent()
}

/** The post a screen scrolls to once the feed is shown ([count] is its id, 0 for none). */
class PendingPost(var count: Long = 0L)

/** Shows the feed's no-posts text while the feed has no posts. */
class FormIdHolder(private val binding: ClassInfoBinding) : suspend (Boolean) -> Unit {
    override suspend fun invoke(empty: Boolean) {
        binding.tvLiveFeedNoPosts.isVisible = empty
    }
}
