package chatdomain

/** What a chat message was sent about, named as the chat service names it. */
enum class MessageAssociationType { MESSAGE_ASSOCIATION_TYPE_UNSPECIFIED, ASSIGNMENT, PBIS_NOTE }
