package messagethreads

import assignmentsdata.AssignmentsApi
import assignmentsdata.ThreadRequest
import network.ApiError
import network.ApiResult
import network.ApiSuccess

/** A chat thread: the conversation messages go into. */
data class ChatThread(val id: String)

/** Finds or opens the chat thread between a sender and recipients of a school. */
class MessageThreadRepository(private val api: () -> AssignmentsApi) {

    /**
     * The existing thread of [senderId] with [recipientUserIds] in [schoolId]: [ApiSuccess] with
     * it, [ApiError] with code [NO_THREAD] when there is none yet, else the HTTP code (0 when the
     * service could not be reached).
     */
    suspend fun refreshChatThread(schoolId: String, senderId: String, recipientUserIds: List<String>): ApiResult =
        call(NO_THREAD) { api().findThread(schoolId, ThreadRequest(senderId, recipientUserIds)) }

    /** Opens a new thread of [senderId] with [recipientUserIds] in [schoolId]. */
    suspend fun createChatThread(schoolId: String, senderId: String, recipientUserIds: List<String>): ApiResult =
        call(0) { api().createThread(schoolId, ThreadRequest(senderId, recipientUserIds)) }

    private suspend fun call(notFoundCode: Int, request: suspend () -> retrofit2.Response<assignmentsdata.ChatThreadDTO>): ApiResult = try {
        val response = request()
        val body = response.body()
        when {
            response.isSuccessful -> ApiSuccess(body?.id?.let { ChatThread(it) })
            response.code() == 404 && notFoundCode != 0 -> ApiError(response.code(), notFoundCode)
            else -> ApiError(response.code(), response.code())
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiError(e, 0)
    }

    companion object {
        /** The error code of "no thread yet": the sender then opens one. */
        const val NO_THREAD = 5
    }
}
