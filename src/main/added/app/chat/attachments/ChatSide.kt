package app.chat.attachments

/** The side of the thread a message sits on: others' messages at the start, the user's own at the end. */
enum class ChatSide { START, END }
