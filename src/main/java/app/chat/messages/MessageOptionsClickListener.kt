package app.chat.messages

import android.view.View
import com.branelor.chat.ui.MessageOptionsBottomSheetDialog

class MessageOptionsClickListener(
    private val dialog: MessageOptionsBottomSheetDialog,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every branch closes the sheet before reporting the chosen action.
        when (index) {
            0 -> {
                dialog.dismiss()
                dialog.onOptionSelected(ChatActionType.VARIANT_D)
            }
            1 -> {
                // The same button reports F when the message is flagged and G otherwise.
                when {
                    dialog.isFlagged -> {
                        dialog.dismiss()
                        dialog.onOptionSelected(ChatActionType.VARIANT_F)
                    }
                    else -> {
                        dialog.dismiss()
                        dialog.onOptionSelected(ChatActionType.VARIANT_G)
                    }
                }
            }
            2 -> {
                dialog.dismiss()
                dialog.onOptionSelected(ChatActionType.VARIANT_A)
            }
            3 -> {
                dialog.dismiss()
                // Reports C for a resolved flag and B for an unresolved one.
                when {
                    dialog.flagInfo.flagDetails.isResolved -> {
                        dialog.onOptionSelected(ChatActionType.VARIANT_C)
                    }
                    else -> {
                        dialog.onOptionSelected(ChatActionType.VARIANT_B)
                    }
                }
            }
            else -> {
                dialog.dismiss()
                dialog.onOptionSelected(ChatActionType.VARIANT_E)
            }
        }
    }
}
