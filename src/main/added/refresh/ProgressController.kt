package refresh

/** A list screen that refreshes: true shows its error dialog, false reloads it. */
interface ProgressController {
    fun onRefreshing(refreshing: Boolean)
}
