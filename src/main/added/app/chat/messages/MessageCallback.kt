package app.chat.messages

import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.worker.MessageThreadWorker

/**
 * Stands in for the first-commit kind-merged MessageCallback (src/main/java/app/chat/messages/MessageCallback.kt,
 * out of the build: its other kinds reach the message options sheet, the translations banner, the recipients
 * and attachments of other jobs, and it observes through app.diff.FunctionWrapper, which waits for other
 * areas' kind-merged classes): only its kinds 1 (a thread's background sync is enqueued) and 2 (its state).
 * Drop this file when the first-commit class comes in.
 */
class MessageCallback(val fragment: MessagesThreadFragment, val kind: Int) : (Any?) -> Any? {

    override operator fun invoke(p: Any?): Any? {
        when (kind) {
            1 -> {
                val messageId = p as String?
                val workRequest = OneTimeWorkRequest.Builder(MessageThreadWorker::class.java)
                    .setInputData(Data.Builder().putString("message_id", messageId).build())
                    .build()

                // The request is enqueued before its id is observed. The observer is bound to the
                // view lifecycle, so it stops when the view is destroyed.
                fragment.lazyViewRegistry.value.enqueue(workRequest)
                fragment.lazyViewRegistry.value.getWorkInfoByIdLiveData(workRequest.id)
                    .observe(fragment.viewLifecycleOwner, Observer { MessageCallback(fragment, 2)(it) })
            }
            else -> {
                val workInfo = p as WorkInfo?
                // Only FAILED triggers a reload. Running, succeeded and other states are ignored.
                if (workInfo?.state == WorkInfo.State.FAILED) {
                    fragment.viewModel.retryLoading()
                }
            }
        }
        return Unit
    }
}
