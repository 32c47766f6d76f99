package results

/** A thread the chat service started. */
class ChatThread(val data: domain.ChatThread)
