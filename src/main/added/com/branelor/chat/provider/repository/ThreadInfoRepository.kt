package com.branelor.chat.provider.repository

import android.content.ContentResolver
import android.net.Uri
import api.ChatApi
import app.chat.domain.ChatThread
import app.chat.domain.Participant
import com.branelor.chat.provider.repository.remote.models.ParticipantDTO
import com.branelor.chat.provider.repository.remote.models.ThreadAttachmentsPageDTO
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

    /** At most [limit] files, from [pageToken] (null: the first). */
    suspend fun getAttachments(threadId: String, pageToken: String?, limit: Int): ThreadAttachmentsPageDTO? =
        call { api().getThreadAttachments(threadId, pageToken, limit) }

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
