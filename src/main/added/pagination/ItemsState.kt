package pagination

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

/** A paged list's load states, as its adapter reports them. */
typealias ItemsState = CombinedLoadStates

/** The load state of a list that finished loading. */
typealias LoadElementsCoroutine = LoadState.NotLoading
