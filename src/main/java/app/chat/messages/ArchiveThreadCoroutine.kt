/*
 * Forwards an archive request for a thread as a ThreadAction.Archive event.
 */
package app.chat.messages

internal suspend fun ChatViewModel.archiveThread(params: ArchiveThreadRequest) {
  _attachmentEvents.emit(ThreadAction.Archive(params.thread))
}
