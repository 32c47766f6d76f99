package com.branelor.submit.assignment.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.coroutineScope
import repository2.ChatMessagesRepository

/**
 * The background sync after a message to the teacher about an assignment (the assignment's screen
 * enqueues it with the message's id under "message_id", and goes on when it has succeeded): as for
 * a thread's sync, the messages that failed to send are sent again and the threads' newest messages
 * fetched into the chat's cache. A call the server fails ends the work in failure.
 */
class AssignmentMessageThreadWorker(
    context: Context,
    params: WorkerParameters,
    private val messageThreadRepository: ChatMessagesRepository,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = coroutineScope {
        messageThreadRepository.syncMessageThread(this)
        Result.success()
    }
}
