package app.chat.messages

import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import com.branelor.chat.ui.MessageOptionsBottomSheetDialog
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.worker.MessageThreadWorker

/**
 * Stands in for the first-commit kind-merged MessageCallback (src/main/java/app/chat/messages/MessageCallback.kt,
 * out of the build: its other kinds reach the translations banner, the recipients and attachments of other jobs,
 * and it observes through app.diff.FunctionWrapper, which waits for other areas' kind-merged classes): only its
 * kinds 1 (a thread's background sync is enqueued), 2 (its state) and 7 (a message's options sheet).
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
            7 -> {
                val clickedMessage = p as MessageUI
                val manager = fragment.childFragmentManager
                val userId = fragment.viewModel.userRepository.currentUser.value.id
                MessageOptionsBottomSheetDialog().apply {
                    isRoomsFlaggedMessagesEnabled = fragment.viewModel.featureFlags.isRoomsFlaggedMessagesEnabled
                    this.userId = userId
                    message = clickedMessage
                    // Translated messages offer only the report option (and the original).
                    onlyShowReportButton = clickedMessage.isTranslated
                    isMessageSentByMe = clickedMessage.createdBy.userId == userId
                    optionSelectedListener = {
                        fragment.handleBottomSheetAction(it, clickedMessage)
                    }
                }.show(manager, MessageOptionsBottomSheetDialog::class.simpleName)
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
