/*
 * Turns a stored thread and its participants into a ThreadChatEntity snapshot, then hands it to
 * the mapper's toThreadDetail. The current user is fetched first: they are left out of the
 * participant list and the title, but their own row supplies the subscription flag. A missing
 * thread leaves strings empty, numbers zero and flags false, and the thread type falls back to a
 * default.
 */
package app.chat.messages

import extensions.orFalse
import chatmodels.ParticipantChatEntity
import chatmodels.ThreadChatEntity
import chat.mapper.DispatchersProvider
import extensions.dataOrNull
import mappers.ThreadUiDataMapper
import extensions.orZero
import relations.ThreadData

/** Builds a [ThreadChatEntity] snapshot from a thread and its participants and maps it. */
internal class ThreadSnapshotBuilder(
    private val titleFormatter: DispatchersProvider,
    private val repository: ThreadViewModelImpl,
    private val pendingInput: ThreadUiDataMapper,
) {

    suspend operator fun invoke(data: ThreadData): Any? {
        val thread = data.thread
        val participants = data.participants
        val currentUser = repository.getRoomsUser().dataOrNull()
        val currentUserId = currentUser?.id.orEmpty()
        // The list without the current user feeds both the joined names and the participant
        // entities below.
        val filteredParticipants = participants.filter { it.userId != currentUserId }
        val joinedNames =
            filteredParticipants.joinToString(separator = ",") { it.name }
        val title: String = titleFormatter.buildTitle(thread?.title.orEmpty(), joinedNames)
        val snapshot = ThreadChatEntity(
            thread?.chatThreadId.orEmpty(),
            thread?.termId.orEmpty(),
            thread?.classId.orEmpty(),
            thread?.channel.orEmpty(),
            title,
            thread?.attachmentCount.orZero().toString(),
            thread?.lastMessageContent.orEmpty(),
            filteredParticipants.map {
                // The two null arguments are left unset for every participant in the snapshot.
                ParticipantChatEntity(
                    it.name,
                    it.userId,
                    it.firstName,
                    it.lastName,
                    it.avatarUrl,
                    it.role,
                    it.email,
                    null,
                    null,
                    it.isSubscribed,
                )
            },
            thread?.lastMessageSendAt.orEmpty(),
            thread?.unreadMessages.orFalse(),
            thread?.unreadMessagesCount.orZero(),
            thread?.totalParticipants.orZero(),
            thread?.flaggedMessage.orZero(),
            thread?.flagged.orFalse(),
            thread?.wards ?: emptyList(),
            thread?.sentBy.orEmpty(),
            thread?.threadType ?: "THREAD_TYPE_DEFAULT",
            thread?.lastMessageReadAt.orZero(),
            participants
                .firstOrNull { it.userId == currentUserId && it.chatThreadId == thread?.chatThreadId }
                ?.isSubscribed
                .orFalse(),
            thread?.showTranslateBanner.orFalse(),
            thread?.resolutionType.orEmpty(),
            thread?.flagStatus.orEmpty(),
            thread?.visibility.orEmpty(),
        )
        return pendingInput.toThreadDetail(snapshot)
    }
}
