package app.forms.search

/** What was typed into a forms search. */
data class SearchQuery(val text: String)
