package chatdomain

/** A thread request's answer: [threadId] is the text or id that the chat service sent back. */
class ChatThreadSummary(val threadId: String?)
