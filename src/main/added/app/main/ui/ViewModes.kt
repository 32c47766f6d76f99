package app.main.ui

/** UiState.viewMode when the rooms view is shown (the rooms destination). */
val SelectionAll: navigation.Destination
    get() = RoomsDestination.INSTANCE

/** UiState.viewMode when the media (school) view is shown (the media destination). */
val SelectionNone: navigation.Destination
    get() = MediaDestination.INSTANCE
