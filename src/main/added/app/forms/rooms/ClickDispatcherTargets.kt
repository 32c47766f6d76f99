package app.forms.rooms

/** Counts taps on a tracked view (ClickDispatcher kind 8). */
fun interface ClickTracker {
    fun track(count: Int)
}

/** The dining menu's non-discrimination link: its address (empty for the default one) and title. */
data class DiningMenuRequest(val url: String, val title: String)

