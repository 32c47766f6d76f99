package filters

/** One choice of a list's filter: its [id] as the service takes it and its [title] as shown. */
class FilterOption(val id: String, val title: String)
