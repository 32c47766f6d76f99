package app.tabs

/** A tab's laid-out content width in dp (0 until the tab has been laid out); the tab row's indicator takes it. */
data class TabWidth(val width: Float)
