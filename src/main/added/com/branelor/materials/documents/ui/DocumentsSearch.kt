package com.branelor.materials.documents.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import app.media.SearchViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import ui.UiText

// What DocumentsFragment reads from the activity's shared search view model.

/** Hands the query typed in the documents search to the shared search view model. */
fun SearchViewModel.setQueryForSearch(query: String) {
    sourceState.value = UiText(query)
}

/**
 * The documents title's sources: the shared view model's events ([events]: a text payload names
 * the active filter; other events, such as search focus changes, name none) with the open folder's
 * name. Emits at once with no filter, then on each change of either.
 */
fun <R> combine(
    events: LiveData<*>,
    folderNames: Flow<String?>,
    transform: suspend (String?, String?) -> R,
): Flow<R> = kotlinx.coroutines.flow.combine(
    events.asFlow().map { event -> ((event as? UiText<*>)?.value ?: event) as? String }.onStart { emit(null) },
    folderNames,
    transform,
)

/**
 * Hides the documents screen's add button (an extended floating action button in its layout) with
 * its animation; any other button is simply hidden.
 */
fun com.google.android.material.button.MaterialButton.hide() {
    if (this is com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) shrinkAndHide()
    else visibility = android.view.View.GONE
}

private fun com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton.shrinkAndHide() = hide()
