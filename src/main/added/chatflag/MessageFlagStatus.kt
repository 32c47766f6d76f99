package chatflag

/** Review state of a flagged message, named as the chat service names it. */
enum class MessageFlagStatus {
    MESSAGE_FLAG_STATUS_UNSPECIFIED,
    MESSAGE_FLAG_STATUS_OPEN,
    MESSAGE_FLAG_STATUS_CLOSED,
}
