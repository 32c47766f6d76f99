package app.main.ui

/** Whether a section belongs to the school's media area, the rooms area, or the app itself. */
enum class SectionCategory { MEDIA, ROOMS, APP }

/** The two areas of the main screen a navigation event belongs to. */
enum class FeatureArea { MEDIA, ROOMS }

/** A request to show [section], coming from the [area] it belongs to. */
data class NavigationEvent(val section: MainSection, val area: FeatureArea)
