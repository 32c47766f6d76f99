/*
 * Immutable record of one combined feed entry, holding its text bodies, status, author, cover and
 * gallery images, source and link.
 */
package app.home.model

data class HomeCombinedFeed(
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
)
