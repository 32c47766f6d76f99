package model

/** The chat service's addresses: the REST and websocket ones of the chat and of the unread badges, and the GraphQL websocket. */
data class ChatUrls(
    val badges: String,
    val wsBadges: String,
    val chat: String,
    val wsChat: String,
    val graphqlWebsockets: String,
)

/** The signed-in user as the chat service knows them. */
data class ChatUser(val id: Int)
