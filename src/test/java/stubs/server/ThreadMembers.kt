package stubs.server

import com.google.gson.JsonPrimitive

/** [userId] writes [body] in thread [threadId], as that member's own app would; gives the message's id. */
fun StubServer.postAs(userId: String, threadId: String, body: String): String = synchronized(store()) {
    Store.str(ChatRoutes.send(store(), store().get("threads", threadId), userId, body), "id")
}

/** Takes [userId] out of thread [threadId] (the server then refuses the user's calls on it), or back in. */
fun StubServer.setMember(threadId: String, userId: String, member: Boolean) = synchronized(store()) {
    val ids = store().get("threads", threadId).getAsJsonArray("member_ids")
    ids.removeAll { it.asString == userId }
    if (member) ids.add(JsonPrimitive(userId.toLong()))
}

/** The bodies of thread [threadId]'s messages, oldest first. */
fun StubServer.bodiesOf(threadId: String): List<String> = synchronized(store()) {
    ChatRoutes.messagesOf(store(), store().get("threads", threadId)).map { it.get("body").asString }
}
