/*
 * Immutable UI state with empty defaults: idle status, no student, no rewards, notes or
 * incentives, and translated false, though its type also allows null.
 */
package app.behavior.notes

import app.behavior.model.IncentiveItem
import app.behavior.notes.model.NoteUI as NoteItem
import app.behavior.model.RewardItem
import app.behavior.model.StudentItem

data class ViewState(
    val viewStatus: ViewStatus = ViewStatus.IdleState,
    val rewardsList: List<RewardItem> = emptyList(),
    val student: StudentItem? = null,
    val notes: List<NoteItem> = emptyList(),
    val incentiveList: List<IncentiveItem> = emptyList(),
    val translated: Boolean? = false
)
