package app.ui.adapters

import chatmodels.ChatUI

/**
 * A callback that opens the thread of a chat item.
 *
 * @param owner The parent [MessageListAdapter] that owns this callback.
 * @param callbackType Type of callback
 */
class AdapterCallback(
    val owner: MessageListAdapter,
    val callbackType: Int,
) : (ChatUI) -> Unit {
    /**
     * Opens the thread for [chatUI]; every callback type does the same.
     */
    override fun invoke(chatUI: ChatUI) {
        // MessageListAdapter passes type 0 for full rows and 1 for simple ones; both lead to
        // openThread.
        when (callbackType) {
            0 -> owner.viewModel.openThread(chatUI)
            else -> owner.viewModel.openThread(chatUI)
        }
    }
}
