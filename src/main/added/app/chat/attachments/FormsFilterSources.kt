package app.chat.attachments

import formspaging.FormsPagingSource
import forms.FormsFilterState
import java.util.WeakHashMap

// What the kind-merged SwitchedLambda (kind 1) reads of the rooms forms' filter: the parts its paging source is made of.

val FormsFilterState.formsUseCase get() = getFormsUseCase
val FormsFilterState.formsMapper get() = mapper

/** The forms' status the list shows ("all" unless changed). */
val FormsFilterState.rooms get() = defaultFilter

private val currentSources = WeakHashMap<FormsFilterState, FormsPagingSource>()

/** The paging source made last over this filter. */
var FormsFilterState.currentDataSource: FormsPagingSource?
    get() = currentSources[this]
    set(value) {
        currentSources[this] = value
    }
