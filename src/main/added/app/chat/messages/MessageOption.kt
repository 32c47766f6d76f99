package app.chat.messages

/** An option of a message's options menu. */
interface MessageOption
