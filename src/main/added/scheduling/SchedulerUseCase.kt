package scheduling

import androidx.work.WorkManager

/** Cancels the background work queued for a signed-out user (the work manager of the app). */
class SchedulerUseCase(private val workManager: () -> WorkManager) {
    fun cancelAll() {
        workManager().cancelAllWork()
    }
}
