package common

/** A finished action with the string resource of the message to show (0: none). */
class MessageResult(@JvmField val messageId: Int)
