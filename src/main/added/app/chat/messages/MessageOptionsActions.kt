package app.chat.messages

import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.MessageUI

/**
 * Does what was chosen in [message]'s options sheet: report it (the report screen), flag it, ask whether its flag
 * should be removed (the remove-flag sheet), translate it or show its original, hide or restore it after its
 * flag's review, delete it.
 */
internal fun MessagesThreadFragment.handleBottomSheetAction(action: ChatActionType, message: MessageUI) {
    when (action) {
        ChatActionType.REPORT -> viewModel.event(
            ActionMessagesThreadFragmentToReportMessageFragment(
                message,
                viewModel.selectedThread.value ?: threadArgs.thread,
                threadArgs.showNotificationCenterHeader,
            ),
        )
        ChatActionType.FLAG -> viewModel.onAction(FlagMessage(message))
        ChatActionType.UNFLAG -> viewModel.askToRemoveFlag(message)
        ChatActionType.TRANSLATE ->
            if (message.isTranslated) viewModel.event(MessageIdAction(message.id)) else viewModel.translateMessage(message)
        ChatActionType.HIDE -> viewModel.setMessageHidden(message, true)
        ChatActionType.CONFIRM_RESTORE -> viewModel.setMessageHidden(message, false)
        ChatActionType.DELETE -> viewModel.deleteMessage(message)
    }
}
