package tabs

/** The school's media screens whose toolbar state a screen publishes. */
enum class MediaTab { LIVE_FEED }

/** A year the live feed can be filtered by. */
data class YearOption(val id: Long, val label: String)

/** The toolbar state of [state]'s screen: its [title] and the year filters offered ([list]). */
data class MediaTabState(val state: MediaTab, val list: List<YearOption>, val title: String)
