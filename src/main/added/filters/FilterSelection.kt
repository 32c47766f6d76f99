package filters

/** A chosen filter of a feed. */
class FilterSelection(val id: Long)
