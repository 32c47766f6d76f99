package app.feed.model

import ranking.RankedItem

/** A picture or file of a feed post. */
class FeedAttachment(val id: Long, val url: String, val name: String)

/**
 * An item of the combined feed: a school post (its [heading], [author], [body], the date as
 * [subtitle] and its [attachments]) shown as a card; [FeedPost] is a news article of the feed.
 */
open class CombinedFeedItem(
    val id: Long,
    val title: String,
    val summary: String,
    val body: String,
    val author: String,
    val subtitle: String,
    val publishedDate: String,
    val url: String,
    val photos: List<String>,
    val attachments: List<FeedAttachment>,
) : RankedItem {
    val heading: String get() = title

    /** Items are told apart by their id (ItemCallbackDiff kind 26). */
    override fun rank(): Int = id.toInt()
}

/** A news article of the combined feed: its title, summary, cover picture ([body]), author, school ([subtitle]) and link. */
class FeedPost(
    id: Long, title: String, summary: String, body: String, author: String, subtitle: String,
    publishedDate: String, url: String, photos: List<String>,
) : CombinedFeedItem(id, title, summary, body, author, subtitle, publishedDate, url, photos, emptyList())
