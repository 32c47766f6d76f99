package com.branelor.auth.login.ui

import app.media.SearchViewModel

/** Whether the activity's search shows its suggestions (its expanded state). */
internal val SearchViewModel.suggestionsContainerVisible: Boolean
    get() = expandedState.value == true

/** Closes the suggestions list: the search is no longer expanded. */
internal fun SearchViewModel.selectSuggestion() {
    expandedState.value = false
}
