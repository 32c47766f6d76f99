/*
 * State for a single link, holding its URL and title.
 */
package app.media.pages

data class SingleLinkPage(

    val url: String,
    val title: String

): PagesState
