package app.chat.messages

suspend fun MessagesThreadViewModel2.handleSelectedThread() {
    // With no selected thread, an empty id is passed instead of skipping.
    threadUseCase(selectedThread.value?.id ?: "")
}
