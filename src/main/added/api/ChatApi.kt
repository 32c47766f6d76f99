package api

import com.branelor.chat.provider.repository.remote.models.ChatThreadDTO
import model.PagedResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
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

    /** A page of the files sent in the thread's messages, newest first; [pageToken] continues a listing. */
    @GET("api/v1/threads/{threadId}/attachments")
    suspend fun getThreadAttachments(
        @Path("threadId") threadId: String,
        @Query("page_token") pageToken: String?,
        @Query("limit") limit: Int,
    ): Response<com.branelor.chat.provider.repository.remote.models.ThreadAttachmentsPageDTO>
}
