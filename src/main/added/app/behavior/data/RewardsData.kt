package app.behavior.data

import app.behavior.notes.data.NoteDto
import com.branelor.chat.provider.repository.remote.models.ChatThreadDTO
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** A student's points and history with the school's rewards catalogue. */
data class RewardsData(val student: RewardsStudent, val rewards: List<Reward> = emptyList())

data class RewardsStudent(
    val name: String = "",
    val points: Int = 0,
    val grade: String = "",
    @SerializedName("first_name") val firstName: String = "",
    @SerializedName("last_name") val lastName: String = "",
    val incentives: List<Incentive> = emptyList(),
)

data class Incentive(
    val amount: Int = 0,
    val id: String = "",
    val title: String = "",
    val type: String = "",
    val image: String = "",
    @SerializedName("time_ago") val timeAgo: String = "",
)

data class Reward(val id: String = "", val type: String = "", val title: String = "", val amount: Int = 0, val image: String = "")

/** A note sent as a message: the student it is about, the note, and the reply typed with it. */
data class NoteMessageRequest(
    @SerializedName("student_name") val studentName: String,
    val note: NoteDto,
    val message: String?,
)

/** The behaviour service of the rooms API (base URL "api_url"). */
interface BehaviorApi {
    @GET("api/v1/behavior/students/{studentId}/rewards")
    suspend fun getRewards(@Path("studentId") studentId: String): RewardsData

    @GET("api/v1/behavior/classes/{classId}/notes")
    suspend fun getNotes(@Path("classId") classId: String): List<NoteDto>

    @POST("api/v1/behavior/classes/{classId}/notes/{noteId}/messages")
    suspend fun sendNoteAsMessage(
        @Path("classId") classId: String,
        @Path("noteId") noteId: String,
        @Body request: NoteMessageRequest,
    ): ChatThreadDTO
}
