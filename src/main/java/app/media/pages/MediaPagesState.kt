/*
 * Screen state: both names start empty, and pages start in the loading state.
 */
package app.media.pages

data class MediaPagesState(
    val sectionName: String = "",
    val schoolName: String = "",
    val pagesState: PagesState = PagesState.PagesLoading
)
