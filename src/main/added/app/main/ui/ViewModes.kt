package app.main.ui

/** UiState.viewMode when the media (school) view is shown. */
object SelectionNone {
    override fun toString(): String = "SelectionNone"
}

/** UiState.viewMode when the rooms view is shown. */
object SelectionAll {
    override fun toString(): String = "SelectionAll"
}
