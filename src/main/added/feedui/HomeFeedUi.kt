package feedui

import app.dining.model.DiningMenu

/** The home screen's content: the feed's posts and articles, events, dining menus and meta. */
data class HomeFeedUi(
    val combinedFeed: List<CombinedFeed>,
    val events: List<EventItem>,
    val diningMenus: List<DiningMenu>,
    val meta: Meta,
)

/** The feed's meta: [label] is the school's logo address. */
data class Meta(val label: String)

/**
 * A post or article of the home feed. [source] is its type ("article" or "post"); the feed's rows
 * read the other names below.
 */
data class CombinedFeed(
    val id: Long,
    val title: String,
    val content: String,
    val contentText: String,
    val status: String,
    val timeAgo: String,
    val author: String,
    val authorAvatar: String,
    val coverImage: String,
    val link: String,
    val source: String,
    val galleryImages: List<String>,
    val imageLarge: String,
) {
    val type: String get() = source
    val authorName: String get() = author
    val imageUrl: String get() = coverImage
    val imageDescription: String get() = title
    val descriptionHtml: String get() = content
    val thumbnailUrl: String get() = imageLarge
    val body: String get() = content
    val date: String get() = timeAgo
    val category: String get() = status
    val attachments: List<String> get() = galleryImages
}
