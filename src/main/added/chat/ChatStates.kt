package chat

/** The state of a chat screen at [updatedAt] (ms): a new one each time a message arrives. */
data class ChatState(val updatedAt: Long)

/** A fresh chat state, stamped now. */
fun newChatState(): ChatState = ChatState(System.currentTimeMillis())
