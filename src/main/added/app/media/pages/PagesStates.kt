package app.media.pages

/** An event of the pages screen, handed to its view model. */
interface MediaPagesEvent

/** What the pages screen shows: still loading, the school's pages as tabs or one page's link. */
interface PagesState {
    object PagesLoading : PagesState
}

/** The view model's name for a selected page tab. */
typealias PageLinkSelected = OnPageSelected
