package home

/** When a snapping list tells its tabs about the snapped item: on every scroll step, or when it comes to rest. */
enum class ScrollNotifyMode { NOTIFY_ON_SCROLL, NOTIFY_ON_SCROLL_STATE_IDLE }
