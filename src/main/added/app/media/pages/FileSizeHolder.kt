package app.media.pages

/** The pages screen's header: [title] over [subtitle]; [kind] is the header's kind as the code numbers it. */
data class FileSizeHolder(val kind: Int, val title: String, val subtitle: String)
