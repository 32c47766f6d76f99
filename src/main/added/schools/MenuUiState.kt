package schools

/** What the schools menu shows: the user's schools, the search, the list to subscribe to, or that it closes. */
enum class MenuUiState {
    CURRENT_SCHOOLS,
    SEARCH_SCHOOL,
    NAVIGATE_HOME,
    REFRESH_SCHOOL_SCREEN,
    DISMISS_BOTTOM_SHEET_DIALOG,
}
