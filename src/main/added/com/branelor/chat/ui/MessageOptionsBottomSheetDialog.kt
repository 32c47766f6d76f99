package com.branelor.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.messages.ChatActionType
import app.chat.messages.MessageOptionsClickListener
import com.branelor.chat.R
import com.branelor.chat.ui.models.MessageUI
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A message's options; the caller sets the properties before the sheet is shown. In order (the index
 * MessageOptionsClickListener is given): report, flag or remove the flag, translate or show the original, hide
 * or restore a flagged message after its review, delete the user's own message. A translated message offers only
 * Report and Show original ([onlyShowReportButton]); flags need [isRoomsFlaggedMessagesEnabled]. Every choice
 * closes the sheet and goes to [onOptionSelected].
 */
class MessageOptionsBottomSheetDialog : BottomSheetDialogFragment() {

    var isRoomsFlaggedMessagesEnabled = false
    var userId: String = ""
    var message: MessageUI = MessageUI()
    var onlyShowReportButton = false
    var isMessageSentByMe = false
    var optionSelectedListener: (ChatActionType) -> Unit = {}

    /** The chosen option's handler (MessageOptionsClickListener reads it under this name). */
    val onOptionSelected: (ChatActionType) -> Unit get() = optionSelectedListener

    /** Whether the message is flagged: its flag option removes the flag. */
    val isFlagged: Boolean get() = message.isFlagged

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_message_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sent = message.status == chat.mapper.ChatMapper.SENT
        // A message hidden after its flag's review offers only to be restored.
        val removed = message.flagDetails.isResolved()
        val flags = isRoomsFlaggedMessagesEnabled && sent && !onlyShowReportButton
        val options = listOf(
            // Report
            R.id.optionReport to (!isMessageSentByMe && sent && !removed),
            // Flag, or remove the flag
            R.id.optionFlag to (flags && !isMessageSentByMe && !removed),
            // Translate, or show the original
            R.id.optionTranslate to (!isMessageSentByMe && sent && !removed),
            // Hide, or restore, a flagged message
            R.id.optionReview to (flags && isFlagged),
            // Delete one's own message
            R.id.optionDelete to (isMessageSentByMe && sent && !onlyShowReportButton),
        )
        options.forEachIndexed { index, (id, shown) ->
            val option = view.findViewById<TextView>(id)
            option.visibility = if (shown) View.VISIBLE else View.GONE
            option.setOnClickListener(MessageOptionsClickListener(this, index))
        }
        view.findViewById<TextView>(R.id.optionFlag).setText(if (isFlagged) R.string.message_option_unflag else R.string.message_option_flag)
        view.findViewById<TextView>(R.id.optionTranslate).setText(if (message.isTranslated) R.string.message_option_show_original else R.string.message_option_translate)
        view.findViewById<TextView>(R.id.optionReview).setText(if (message.flagDetails.isResolved()) R.string.message_option_restore else R.string.message_option_hide)
    }
}
