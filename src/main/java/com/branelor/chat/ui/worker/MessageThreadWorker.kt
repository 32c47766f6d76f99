/*
 * Runs as a Hilt-injected WorkManager job that syncs the message thread through the repository,
 * handing it the job's coroutine scope, and reports success once that call returns.
 */
package com.branelor.chat.ui.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.coroutineScope
import repository2.ChatMessagesRepository

@HiltWorker
class MessageThreadWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val messageThreadRepository: ChatMessagesRepository
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        return coroutineScope {
            // coroutineScope waits for every child launched in this scope, so success is returned
            // only after such work ends.
            messageThreadRepository.syncMessageThread(this)
            Result.success()
        }
    }
}
