/*
 * Maps a tap on one row of the message options sheet to a ChatActionType and hands it to the
 * dialog's onOptionSelected, picking the row by the fixed index given at construction. Every
 * branch dismisses the dialog before it reports the option.
 */
package app.chat.messages

import android.view.View
import com.branelor.chat.ui.MessageOptionsBottomSheetDialog

class MessageOptionsClickListener(
    private val dialog: MessageOptionsBottomSheetDialog,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Rows run 0 report, 1 flag toggle, 2 translate, 3 restore or hide; any other index,
        // negative or above 3, falls through to DELETE, so a new row needs its own branch here.
        when (index) {
            0 -> {
                dialog.dismiss()
                dialog.onOptionSelected(ChatActionType.REPORT)
            }
            1 -> {
                // The same button reports UNFLAG when the message is flagged and FLAG otherwise.
                when {
                    dialog.isFlagged -> {
                        dialog.dismiss()
                        dialog.onOptionSelected(ChatActionType.UNFLAG)
                    }
                    else -> {
                        dialog.dismiss()
                        dialog.onOptionSelected(ChatActionType.FLAG)
                    }
                }
            }
            2 -> {
                dialog.dismiss()
                dialog.onOptionSelected(ChatActionType.TRANSLATE)
            }
            3 -> {
                dialog.dismiss()
                // Reports CONFIRM_RESTORE for a resolved flag and HIDE for an unresolved one.
                when {
                    // The flag state is read from the dialog's message at click time, not when the
                    // listener was made.
                    dialog.message.flagDetails.isResolved() -> {
                        dialog.onOptionSelected(ChatActionType.CONFIRM_RESTORE)
                    }
                    else -> {
                        dialog.onOptionSelected(ChatActionType.HIDE)
                    }
                }
            }
            else -> {
                dialog.dismiss()
                dialog.onOptionSelected(ChatActionType.DELETE)
            }
        }
    }
}
