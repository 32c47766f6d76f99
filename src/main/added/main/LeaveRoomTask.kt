package main

import app.main.ui.MainViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Back inside the rooms menu: leaves the rooms view (the switch goes back to the school's media
 * view) and then runs [onLeft].
 */
class LeaveRoomTask(
    private val viewModel: MainViewModel,
    private val onLeft: () -> Unit,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setRoomsView(false)
        onLeft()
    }
}
