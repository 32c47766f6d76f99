package com.branelor.chat.provider.repository

import android.content.ContentResolver
import android.net.Uri
import api.ChatApi
import chat.mapper.ChatMapper
import domain.ChatThreadMessages
import results.FailureResult
import results.FeatureFlag
import results.SuccessResult
import app.chat.domain.ChatThread
import app.chat.domain.Participant
import com.branelor.chat.provider.repository.remote.models.ParticipantDTO
import com.branelor.chat.provider.repository.remote.models.ThreadInfoDTO
import com.branelor.chat.provider.repository.remote.models.TranslationSettingDTO
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Response

/**
 * What a thread's info screens read from the chat service: the thread with its members and
 * translate setting, its members, and the files sent in it, which [download] saves where the user
 * chose. Every call answers null when the service can't be reached or refuses it.
 */
class ThreadInfoRepository(
    private val api: () -> ChatApi,
    private val client: OkHttpClient,
    private val resolver: ContentResolver,
) {
    suspend fun getThreadInfo(threadId: String): ChatThread? =
        call { api().getThreadInfo(threadId) }?.toChatThread()

    /** The thread as it is after the change. */
    suspend fun setTranslation(threadId: String, enabled: Boolean): ChatThread? =
        call { api().setThreadTranslation(threadId, TranslationSettingDTO(enabled)) }?.toChatThread()

    /** The members of [threadId] (this repository keeps no database: they come from the server), or null. */
    suspend fun loadThreadFromDb(threadId: String) = getParticipants(threadId)?.let { app.result.Data(it) }

    suspend fun getParticipants(threadId: String): List<Participant>? =
        call { api().getThreadParticipants(threadId) }?.map { it.toParticipant() }

    /**
     * A page of [threadId]'s messages, newest first, from the page key [pageKey] (the time, in epoch
     * ms, before which they were sent; null: the newest); no thread has no messages. A failed call is a
     * FailureResult.
     */
    suspend fun getThreadMessages(threadId: String?, pageKey: String?): FeatureFlag<ChatThreadMessages?> {
        if (threadId.isNullOrBlank()) return SuccessResult(ChatThreadMessages())
        val page = call { api().fetchMessages(threadId, "", pageKey?.toLongOrNull() ?: 0L, "") }
            ?: return FailureResult(null)
        val messages = ChatMapper().toChatThreadMessages(page)
        val oldest = messages.messages.lastOrNull()?.createdAt
        val nextKey = if (messages.hasMore == true && oldest != null) ChatMapper.epochMillis(oldest).toString() else ""
        return SuccessResult(messages.copy(nextPageKey = nextKey))
    }

    /** Writes the file at [url] to [target]; false when it could not be fetched or written. */
    suspend fun download(url: String, target: Uri): Boolean = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return@withContext false
                val out = resolver.openOutputStream(target) ?: return@withContext false
                out.use { body.byteStream().copyTo(it) }
                true
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    private suspend fun <T> call(request: suspend () -> Response<T>): T? = try {
        val response = request()
        if (response.isSuccessful) response.body() else null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

    private fun ThreadInfoDTO.toChatThread() = ChatThread(
        id = id,
        type = type.orEmpty(),
        participants = participants.map { it.toParticipant() },
        translateMessages = translateMessages,
        attachmentsCount = attachmentsCount,
    )

    private fun ParticipantDTO.toParticipant() = Participant(
        id = id.orEmpty(),
        userId = id.orEmpty(),
        firstName = firstName.orEmpty(),
        lastName = lastName.orEmpty(),
        avatarUrl = avatarUrl.orEmpty(),
        participantType = role.orEmpty(),
    )
}
