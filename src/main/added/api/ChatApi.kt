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
}
