package api

import com.branelor.chat.provider.repository.remote.models.ChatThreadDTO
import model.PagedResponse
import com.branelor.chat.provider.repository.remote.models.BodyDTO
import com.branelor.chat.provider.repository.remote.models.ChatThreadMessagesDTO
import com.branelor.chat.provider.repository.remote.models.MessageDTO
import com.branelor.chat.provider.repository.remote.models.ParticipantDTO
import com.branelor.chat.provider.repository.remote.models.SendMessageDTO
import com.branelor.chat.provider.repository.remote.models.TranslateBannerDismissed
import com.branelor.chat.provider.repository.remote.models.UpdateParticipantDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The chat service: the threads of a class, their messages and the reads. */
interface ChatApi {
    /** A page of the signed-in user's threads in a class, newest activity first; [pageToken] continues a listing. */
    @GET("api/v1/classes/{classId}/threads")
    suspend fun getChatThreads(
        @Path("classId") classId: String,
        @Query("page_token") pageToken: String?,
    ): Response<PagedResponse>

    /** Marks the thread read up to its last message for the signed-in user. */
    @POST("api/v1/threads/{threadId}/read")
    suspend fun markAsRead(@Path("threadId") threadId: String): Response<ChatThreadDTO>

    /** Opens a thread of [userId] with [participants]. */
    @POST("api/v1/users/{userId}/threads")
    suspend fun createChatThread(@Path("userId") userId: String, @Body participants: List<ParticipantDTO>): Response<ChatThreadDTO>

    /** The thread as [userId] sees it. */
    @POST("api/v1/threads/{threadId}")
    suspend fun getChatThread(
        @Path("threadId") threadId: String,
        @Query("user_id") userId: String,
        @Body participants: List<ParticipantDTO>,
    ): Response<ChatThreadDTO>

    /** The thread's newest messages; [filter] and [lastMessageReadAt] name what the page leaves out and whether reading moves the read marker. */
    @GET("api/v1/threads/{threadId}/messages")
    suspend fun getChatThreadMessages(
        @Path("threadId") threadId: String,
        @Query("user_id") userId: String,
        @Query("filter") filter: String,
        @Query("last_message_read_at") lastMessageReadAt: String,
    ): Response<ChatThreadMessagesDTO>

    /** The page of messages sent before [beforeTimestamp] (epoch ms; 0 for the newest), leaving out the ids in [filterExistingIds] (comma-separated). */
    @GET("api/v1/threads/{threadId}/messages")
    suspend fun fetchMessages(
        @Path("threadId") threadId: String,
        @Query("user_id") userId: String,
        @Query("before") beforeTimestamp: Long,
        @Query("exclude_ids") filterExistingIds: String,
    ): Response<ChatThreadMessagesDTO>

    @POST("api/v1/threads/{threadId}/messages")
    suspend fun sendMessage(@Path("threadId") threadId: String, @Body message: SendMessageDTO): Response<MessageDTO>

    @PUT("api/v1/messages/{messageId}/flag")
    suspend fun flagMessage(@Path("messageId") messageId: String, @Query("flagged") flagged: Boolean): Response<Unit>

    @PATCH("api/v1/threads/{threadId}/participants/{userId}")
    suspend fun updateParticipant(
        @Path("threadId") threadId: String,
        @Path("userId") userId: String,
        @Body participant: UpdateParticipantDTO,
    ): Response<ParticipantDTO>

    @PATCH("api/v1/threads/{threadId}/participants/{userId}")
    suspend fun dismissTranslateBanner(
        @Path("threadId") threadId: String,
        @Path("userId") userId: String,
        @Body dismissed: TranslateBannerDismissed,
    ): Response<ParticipantDTO>

    /** The message's text in [language]. */
    @GET("api/v1/messages/{messageId}/translation")
    suspend fun translateMessage(@Path("messageId") messageId: String, @Query("language") language: String): BodyDTO

    /** The people of a class the signed-in user can start a thread with. */
    @GET("api/v1/classes/{classId}/recipients")
    suspend fun getRecipients(@Path("classId") classId: String): Response<List<ParticipantDTO>>

    // A thread's info screens: the thread, its members, its translate setting and the files sent in it

    /** The thread with its members, type, number of files and the signed-in user's translate setting. */
    @GET("api/v1/threads/{threadId}/info")
    suspend fun getThreadInfo(@Path("threadId") threadId: String): Response<com.branelor.chat.provider.repository.remote.models.ThreadInfoDTO>

    /** The thread's members. */
    @GET("api/v1/threads/{threadId}/participants")
    suspend fun getThreadParticipants(@Path("threadId") threadId: String): Response<List<com.branelor.chat.provider.repository.remote.models.ParticipantDTO>>

    /** Turns the translation of the thread's messages on or off for the signed-in user; answers the thread's info. */
    @retrofit2.http.PUT("api/v1/threads/{threadId}/translation")
    suspend fun setThreadTranslation(
        @Path("threadId") threadId: String,
        @retrofit2.http.Body setting: com.branelor.chat.provider.repository.remote.models.TranslationSettingDTO,
    ): Response<com.branelor.chat.provider.repository.remote.models.ThreadInfoDTO>

    // Message options, reports and receipts

    /** Hides a flagged message after its review, or shows a hidden one again. */
    @retrofit2.http.PUT("api/v1/messages/{messageId}/visibility")
    suspend fun setMessageVisibility(
        @Path("messageId") messageId: String,
        @Body visibility: com.branelor.chat.provider.repository.remote.models.MessageVisibilityDTO,
    ): Response<MessageDTO>

    /** Deletes the signed-in user's own message for everyone. */
    @retrofit2.http.DELETE("api/v1/messages/{messageId}")
    suspend fun deleteMessage(@Path("messageId") messageId: String): Response<Unit>

    /** Reports the message with a reason. */
    @POST("api/v1/messages/{messageId}/reports")
    suspend fun reportMessage(
        @Path("messageId") messageId: String,
        @Body report: com.branelor.chat.provider.repository.remote.models.ReportMessageDTO,
    ): Response<Unit>

    /** Who the message was sent to, and who of them has seen it. */
    @GET("api/v1/messages/{messageId}/receipts")
    suspend fun getMessageReceipts(
        @Path("messageId") messageId: String,
    ): Response<com.branelor.chat.provider.repository.remote.models.MessageReceiptsDTO>
}
