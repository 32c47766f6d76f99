package app.schools.ui

import kotlinx.coroutines.CoroutineScope
import preferences.PreferenceStore

/** The stored settings, as the schools menu's listeners name them. */
val SchoolsViewModel.preferenceStore: PreferenceStore
    get() = preferences

/** The favourite update as a coroutine block (the listener launches it; [continuation] is unused). */
fun FavouriteUpdateCoroutine(viewModel: SchoolsViewModel, continuation: Any?): suspend CoroutineScope.() -> Unit =
    { FavouriteUpdateCoroutine(viewModel).invokeSuspend() }
