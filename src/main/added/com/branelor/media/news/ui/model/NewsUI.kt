package com.branelor.media.news.ui.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A news article as the news list and its details sheet show it. [dateMillis] is the publish
 * time as the server sends it; the details sheet shows it through a TimeAgo view.
 */
@Parcelize
data class NewsUI(
    val id: Long,
    val title: String,
    val fullText: String,
    val dateMillis: String,
    val author: String,
    val summary: String,
    val url: String,
    val imageUrl: String,
    val schoolName: String,
    val photos: List<String>,
) : Parcelable {

    /** The article's HTML body; empty when the article has only a summary. */
    val parsedContent: String
        get() = fullText

    val coverImage: String
        get() = imageUrl

    /** No picture of the author is sent, so the avatar shows the author's initials. */
    val authorAvatar: String?
        get() = null

    val timeAgo: String
        get() = dateMillis

    val link: String
        get() = url

    val galleryImages: List<String>
        get() = photos

    /** An article with an HTML body opens its sheet full screen, to give the web view room. */
    val shouldOpenFullScreen: Boolean
        get() = fullText.isNotEmpty()
}
