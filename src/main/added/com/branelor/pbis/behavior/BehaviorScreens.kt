package com.branelor.pbis.behavior

import app.behavior.notes.NotesViewModel
import app.behavior.notes.SnackbarMessage
import auth.AuthUser
import events.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/** The behaviour view model's one-time events (errors, the thread a note went to). */
val NotesViewModel.state: SharedFlow<Any> get() = outputFlow

/** The snackbar messages among them. */
val NotesViewModel.snackbarEvent: Flow<SnackbarMessage>
    get() = outputFlow.mapNotNull { (it as? Event<*>)?.content as? SnackbarMessage }

/** How many notes the view model holds. */
val NotesViewModel.notesCount: Flow<Int> get() = inputState.map { it.notes.size }

/** The signed-in account as the screen reads it. */
val StateFlow<AuthUser?>.uiState: StateFlow<AuthUser?> get() = this

/** Staff (teachers) also see the notes tab. */
fun AuthUser.isStaff(): Boolean = role == "staff"
