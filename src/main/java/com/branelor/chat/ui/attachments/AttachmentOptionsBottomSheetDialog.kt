/*
 * Shows a bottom sheet of actions for a chat attachment and reports the tapped action to the
 * caller as an integer code through listener. The caller must set listener, canFlag, isReadOnly,
 * currentUserId and message before the view is created, because onViewCreated reads them once to
 * decide what is visible. Read-only sheets offer only code 0. Otherwise, codes 1 to 3 are the flag
 * actions, shown only when canFlag is set and chosen from the message's flag state, and codes 4
 * and 5 are the two group labels.
 */
package com.branelor.chat.ui.attachments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.branelor.chat.databinding.BottomSheetAttachmentOptionsBinding
import com.branelor.chat.ui.models.MessageUI
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AttachmentOptionsBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; onViewCreated depends on running after it.
     */
    lateinit var binding: BottomSheetAttachmentOptionsBinding
    /**
     * Receives 0 to 5 depending on the tapped row; a null listener makes every tap a no-op.
     */
    var listener: ((Int) -> Unit)? = null
    var canFlag = false
    var isReadOnly = false
    var currentUserId: String = ""
    /**
     * Used as it is when the caller sets no message, so the flag checks then run on a default
     * MessageUI.
     */
    var message: MessageUI = MessageUI()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's layoutInflater property, not the inflater parameter.
        return BottomSheetAttachmentOptionsBinding.inflate(layoutInflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // In read-only mode every flag button and the other two labels are hidden, so code 0
            // is the only one that can be sent.
            if (isReadOnly) {
                primaryGroupLabel.visibility = View.VISIBLE
                btnRemoveFlag.visibility = View.GONE
                btnReportAttachmentDisabled.visibility = View.GONE
                btnReportAttachment.visibility = View.GONE
                secondaryGroupLabel.visibility = View.GONE
                tertiaryGroupLabel.visibility = View.GONE

                primaryGroupLabel.setOnClickListener { listener?.invoke(0) }
            } else {
                primaryGroupLabel.visibility = View.GONE
                // Without flag rights all three flag buttons are hidden and get no click listener,
                // leaving only codes 4 and 5.
                if (!canFlag) {
                    btnReportAttachment.visibility = View.GONE
                    btnReportAttachmentDisabled.visibility = View.GONE
                    btnRemoveFlag.visibility = View.GONE
                } else {
                    btnReportAttachment.visibility =
                        if (!message.isFlagged && message.flagDetails.isUnresolved()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    btnReportAttachmentDisabled.visibility =
                        if (message.isFlagged && !message.flagDetails.isFlaggedByMe(currentUserId) || message.flagDetails.isResolved()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    btnRemoveFlag.visibility =
                        if (message.isFlagged && message.flagDetails.isFlaggedByMe(currentUserId) && message.flagDetails.isUnresolved()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    btnReportAttachment.setOnClickListener { listener?.invoke(1) }
                    btnReportAttachmentDisabled.setOnClickListener { listener?.invoke(2) }
                    btnRemoveFlag.setOnClickListener { listener?.invoke(3) }
                }
                secondaryGroupLabel.setOnClickListener { listener?.invoke(4) }
                tertiaryGroupLabel.setOnClickListener { listener?.invoke(5) }
            }
        }
    }
}
