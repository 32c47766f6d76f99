package app.widgets

/** A field's binding whose suffix the field's watcher (SelectionTextWatcher kind 5) refreshes while it has none. */
interface BranelorSwitchBinding {
    fun updateSuffix()
}
