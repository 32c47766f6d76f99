package messaging

/** Whether a message goes to a thread that already exists or starts a new one. */
enum class MessageThreadMode {
    NewThread,
    ExistingThread,
}
