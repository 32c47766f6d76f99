package app.chat.messages

import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ThreadUI
import threads.ChatAction

/** An action about one message (its translation). */
abstract class BaseEvent : ChatAction

/** What the thread screen is: a new thread being written, or an existing one loading, loaded, or failing to load. */
enum class ThreadType { NewThread, LoadingThread, ExistingThread, Error }

/** An attachment's upload: under way, done, or failed. */
sealed class AttachmentUploadState {
    object Uploading : AttachmentUploadState()

    object Done : AttachmentUploadState()

    object Failed : AttachmentUploadState()
}

/** Takes a flagged message out of the thread. */
data class DeleteFlaggedMessage(val message: MessageUI) : ChatAction

/** Marks the thread read. */
object ToggleRead : ChatAction

/** Asks for the options of one message, each with what choosing it does. */
data class IndividualMessageOptions(
    val message: MessageUI,
    val onTranslate: () -> Unit,
    val onReply: () -> Unit,
    val onCopy: () -> Unit,
    val onFlag: () -> Unit,
    val onParticipant: () -> Unit,
    val onSaveToMedia: () -> Unit,
) : ChatAction

/** Asks for the options of a flagged message. */
data class FlaggedMessageOptions(val message: MessageUI, val onDeleteFlaggedOptionSelected: () -> Unit) : ChatAction

/** Asks for the thread's members. */
object ViewRecipients : ChatAction

/** A sheet of choices the thread screen shows. */
sealed class AppDialogUI

/** The options of one message in [thread]. */
class IndividualMessageDialogUI(
    val message: MessageUI,
    val thread: ThreadUI,
    val onTranslate: () -> Unit,
    val onReply: () -> Unit,
    val onCopy: () -> Unit,
    val onFlag: () -> Unit,
    val onParticipant: () -> Unit,
    val onSaveToMedia: () -> Unit,
) : AppDialogUI() {
    companion object {
        fun map(
            action: IndividualMessageOptions,
            thread: ThreadUI,
            onTranslate: () -> Unit,
            onReply: () -> Unit,
            onCopy: () -> Unit,
            onFlag: () -> Unit,
            onParticipant: () -> Unit,
            onSaveToMedia: () -> Unit,
        ) = IndividualMessageDialogUI(action.message, thread, onTranslate, onReply, onCopy, onFlag, onParticipant, onSaveToMedia)
    }
}

/** The options of a flagged message. */
class FlaggedMessageDialogUI(val message: MessageUI, val onDeleteFlaggedOptionSelected: () -> Unit) : AppDialogUI() {
    companion object {
        fun map(message: MessageUI, onDeleteFlaggedOptionSelected: () -> Unit) = FlaggedMessageDialogUI(message, onDeleteFlaggedOptionSelected)
    }
}

/** Where the thread screen goes next: a message's receipts or the thread's members. */
sealed class NavigationUI {
    data class MessageDetails(val message: MessageUI) : NavigationUI()

    data class Recipients(val thread: ThreadUI?) : NavigationUI()
}
