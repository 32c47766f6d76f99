package app.behavior.domain

import app.behavior.data.BehaviorApi
import app.behavior.data.NoteMessageRequest
import app.behavior.data.RewardsData
import app.behavior.notes.data.NoteDto
import app.chat.domain.ChatThread
import chat.mapper.ChatMapper
import kotlinx.coroutines.CancellationException
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/** Runs a call of the behaviour service: its answer as a success, or an empty result when it failed. */
internal suspend fun <T> behaviorCall(call: suspend () -> T): ResultWrapper<T> = try {
    SuccessResult(call())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    EmptyResult()
}

/** The student's points, history and the rewards catalogue. */
class FetchRewardsUseCase(private val api: () -> BehaviorApi) {
    suspend operator fun invoke(studentId: String): ResultWrapper<RewardsData> = behaviorCall { api().getRewards(studentId) }
}

/** The teachers' behaviour notes of a class. */
class FetchStudentNotesUseCase(private val api: () -> BehaviorApi) {
    suspend fun fetchNotes(classId: String): ResultWrapper<List<NoteDto>> = behaviorCall { api().getNotes(classId) }
}

/** Sends a note with the reply typed to it into a message thread with its author (theirs or a new one) and hands back the thread. */
class SendNoteAsMessageUseCase(private val api: () -> BehaviorApi, private val mapper: ChatMapper) {
    suspend operator fun invoke(classId: String, studentName: String, note: NoteDto, message: String?): ResultWrapper<ChatThread> =
        behaviorCall {
            val thread = mapper.toChatThread(api().sendNoteAsMessage(classId, note.id, NoteMessageRequest(studentName, note, message)), "")
            ChatThread(
                id = thread.id,
                participants = thread.participants,
                lastMessageAt = thread.updatedAt,
                lastMessage = thread.lastMessage.content,
                unreadCount = thread.unreadCount,
                isArchived = thread.isArchived,
            )
        }
}
