/*
 * Runs the injected use case as a WorkManager coroutine job on the given dispatcher and reports
 * success once it returns; an exception thrown by the use case makes the work fail.
 */
package com.branelor.rooms.streams.ui.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import usecases.MarkAnnouncementsUseCase

class MarkAnnouncementsAsSeenWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    val useCase: MarkAnnouncementsUseCase,
    val dispatcher: CoroutineDispatcher,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result = withContext(dispatcher) {
        useCase()
        Result.success()
    }
}
