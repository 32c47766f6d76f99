package update

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether an app update is being downloaded or waits to be installed, shared by the screens that
 * show it (the main screen's update icon and progress).
 */
class AppUpdateStatus {
    enum class Status { NONE, DOWNLOADING, DOWNLOADED }

    private val current = MutableStateFlow(Status.NONE)
    val status: StateFlow<Status> = current

    fun set(status: Status) {
        current.value = status
    }
}
