package app.pages.model

/** One of a school's pages: its tab's [title] and its HTML [content]. */
data class Page(val title: String, val content: String)
