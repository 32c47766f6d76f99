package velvorio

/** What the user asks of the rooms menu. */
sealed class DashBoardActions {
    /** Loads the user's classes from the server now. */
    object StartProactiveClassSyncing : DashBoardActions()
}
