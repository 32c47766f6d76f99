/*
 * Runs a single load in three steps. It resets the state to Loading, fetches rewards for the
 * current student, then either fills the state or marks it done and emits a snackbar event.
 */
package app.behavior.notes

import app.behavior.data.RewardsData
import app.behavior.model.IncentiveItem
import app.behavior.model.RewardItem
import app.behavior.model.StudentItem
import events.Event
import app.result.ResultUtils
import app.sorting.IncentiveOrder
import kotlinx.coroutines.flow.update

// Loads the current student's rewards and incentive history into the view state,
// or reports an error message when nothing could be loaded.
internal suspend fun ViewStateLoader(viewModel: NotesViewModel) {
    // A fresh ViewState replaces the old one, so notes and translated go back to their defaults at
    // the start of every load.
    viewModel.stateFlow().update { ViewState(viewStatus = ViewStatus.Loading) }
    val studentId = viewModel.classesRepository.currentStudent.value.content.id
    val result = viewModel.fetchRewardsUseCase(studentId)
    val rewardsData = ResultUtils.getOrNull(result) as RewardsData?
    if (rewardsData != null) {
        viewModel.stateFlow().update { state ->
            val student = rewardsData.student
            val studentItem = StudentItem(
                student.name,
                student.points,
                student.grade,
                student.firstName + " " + student.lastName
            )
            // Only INCENTIVE_REWARD entries become rewards. Each is highlighted when the student's
            // points reach its amount, e.g. 40 points against 40 is true and against 45 is false.
            val rewards = rewardsData.rewards
                .filter { it.type == "INCENTIVE_REWARD" }
                .map {
                    RewardItem(it.id, it.title, it.amount, "${it.image}.png", student.points >= it.amount)
                }
            val incentives = student.incentives.map {
                IncentiveItem(it.amount, it.id, it.title, it.type, it.image, it.timeAgo)
            }
            state.copy(
                viewStatus = ViewStatus.Done,
                rewardsList = rewards,
                student = studentItem,
                incentiveList = incentives.sortedWith(IncentiveOrder(8))
            )
        }
        return
    }
    // On failure the lists remain empty from the Loading reset; only the status changes before the
    // error event is emitted.
    viewModel.stateFlow().update { it.copy(viewStatus = ViewStatus.Done) }
    viewModel.events.emit(Event(SnackbarMessage(2132018134)))
}
