package app.chat.messages

import com.branelor.chat.ui.MessageOptionsBottomSheetDialog
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.MessageUI

/**
 * Stands in for the first-commit kind-merged MessageCallback (app/chat/messages/MessageCallback.kt, out of the
 * build) with only its kind 7: a message's options sheet. Its other kinds reach the new thread's recipients, the
 * message sync worker, the attachment picker, the translations banner, voice messages and the draft. Goes when
 * that class comes in.
 */
class MessageCallback(val fragment: MessagesThreadFragment, val kind: Int) : (Any?) -> Any? {

    override operator fun invoke(p: Any?): Any? {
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
        return Unit
    }
}
