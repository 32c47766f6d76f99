package chatdomain

/** Kind of a chat message, named as the chat service names it. */
enum class MessageType {
    MESSAGE_TYPE_DEFAULT,
    MESSAGE_TYPE_BROADCAST,
}
