package com.branelor.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.messages.MessageFailedClickListener
import com.branelor.chat.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sheet of a message that wasn't sent: Resend sends it again, Delete takes it out of the thread. The caller
 * sets both choices before the sheet is shown; either one closes it (MessageFailedClickListener).
 */
class MessageFailedBottomSheetDialog : BottomSheetDialogFragment() {

    var onResendMessageSelected: () -> Unit = {}
    var onDeleteMessageSelected: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_message_failed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.resendMessageButton).setOnClickListener(MessageFailedClickListener(this, 0))
        view.findViewById<View>(R.id.deleteMessageButton).setOnClickListener(MessageFailedClickListener(this, 1))
    }
}
