/*
 * A Retrofit interface and the Gson classes of the assignments service. Every call is a suspend
 * function returning a Response, so an HTTP error comes back as an unsuccessful response rather
 * than an exception. AssignmentsRepository checks isSuccessful and the body, then maps the DTOs to
 * UI models. Paths have no leading slash, so they resolve under the base URL, which
 * AssignmentsGraph makes end in "/". Response classes give every field a null default, so a
 * missing JSON key reads as null.
 */
package assignmentsdata

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The assignments service: an assignment with the signed-in student's submission, turning a
 * submission in, the uploads of a context, and the message threads an assignment's question to
 * its teacher goes into.
 */
interface AssignmentsApi {
    /**
     * Retrofit URL-encodes assignmentId into the path.
     */
    @GET("api/v1/assignments/{assignmentId}")
    suspend fun getAssignment(@Path("assignmentId") assignmentId: String): Response<AssignmentDTO>

    @POST("api/v1/assignments/{assignmentId}/submission")
    suspend fun submitAssignment(
        @Path("assignmentId") assignmentId: String,
        @Body request: SubmitAssignmentRequest,
    ): Response<SubmissionDTO>

    /**
     * DELETE on the same submission path takes the turn-in back and returns the submission as it
     * was left.
     */
    @DELETE("api/v1/assignments/{assignmentId}/submission")
    suspend fun unsubmitAssignment(@Path("assignmentId") assignmentId: String): Response<SubmissionDTO>

    /**
     * Keyed by the submission's id, not the assignment's.
     */
    @GET("api/v1/submissions/{submissionId}/history")
    suspend fun getSubmissionHistory(@Path("submissionId") submissionId: String): Response<SubmissionHistoryDTO>

    /**
     * context is one encoded path segment, so a "/" inside it is sent as %2F and adds no level to
     * the path.
     */
    @DELETE("api/v1/{context}/attachments/{attachmentId}")
    suspend fun deleteAttachment(
        @Path("context") context: String,
        @Path("attachmentId") attachmentId: String,
    ): Response<Unit>

    /**
     * Takes the same ThreadRequest body as createThread.
     */
    @POST("api/v1/schools/{schoolId}/threads/find")
    suspend fun findThread(@Path("schoolId") schoolId: String, @Body request: ThreadRequest): Response<ChatThreadDTO>

    @POST("api/v1/schools/{schoolId}/threads")
    suspend fun createThread(@Path("schoolId") schoolId: String, @Body request: ThreadRequest): Response<ChatThreadDTO>

    @POST("api/v1/threads/{threadId}/messages")
    suspend fun sendMessage(@Path("threadId") threadId: String, @Body request: SendMessageRequest): Response<MessageDTO>
}

/**
 * JSON keys are snake_case, as in every class below.
 */
data class TeacherDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
)

data class AttachmentDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("mime_type") val mimeType: String? = null,
)

/**
 * The repository turns each entry of links into an attachment with the MIME type "LINK".
 */
data class SubmissionContentDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("attachments") val attachments: List<AttachmentDTO>? = null,
    @SerializedName("links") val links: List<String>? = null,
)

/**
 * The repository maps a null late or turned_in to false.
 */
data class SubmissionDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("assignment_id") val assignmentId: String? = null,
    @SerializedName("student_id") val studentId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("late") val late: Boolean? = null,
    @SerializedName("turned_in") val turnedIn: Boolean? = null,
    @SerializedName("grade") val grade: String? = null,
    @SerializedName("feedback") val feedback: String? = null,
    @SerializedName("graded_at") val gradedAt: String? = null,
    @SerializedName("turned_in_at") val turnedInAt: String? = null,
    @SerializedName("content") val content: SubmissionContentDTO? = null,
)

/**
 * Date and time arrive as separate strings; the repository joins them as date + "T" + time +
 * ":00", so "2024-05-01" and "14:30" give "2024-05-01T14:30:00".
 */
data class AssignmentDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("instructions") val instructions: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("max_points") val maxPoints: String? = null,
    @SerializedName("room_id") val roomId: String? = null,
    @SerializedName("room_name") val roomName: String? = null,
    @SerializedName("due_date") val dueDate: String? = null,
    @SerializedName("due_time") val dueTime: String? = null,
    @SerializedName("created_date") val createdDate: String? = null,
    @SerializedName("created_time") val createdTime: String? = null,
    @SerializedName("file_required") val fileRequired: Boolean? = null,
    @SerializedName("requires_submission") val requiresSubmission: Boolean? = null,
    @SerializedName("teacher") val teacher: TeacherDTO? = null,
    @SerializedName("attachments") val attachments: List<AttachmentDTO>? = null,
    @SerializedName("submission") val submission: SubmissionDTO? = null,
)

/** A turn-in: the written [response] and the ids of the uploads (and links) that go with it. */
data class SubmitAssignmentRequest(
    @SerializedName("response") val response: String,
    @SerializedName("attachment_ids") val attachmentIds: List<String>,
    @SerializedName("links") val links: List<String>,
    @Transient val assignmentId: String = "",
)

/**
 * The sender and the recipients whose thread is looked up or created.
 */
data class ThreadRequest(
    @SerializedName("sender_id") val senderId: String,
    @SerializedName("recipient_ids") val recipientIds: List<String>,
)

/**
 * Only the thread's id is read.
 */
data class ChatThreadDTO(@SerializedName("id") val id: String? = null)

data class MessageResourceDTO(
    @SerializedName("id") val id: String,
    @SerializedName("text") val text: String,
    @SerializedName("type") val type: String,
)

/**
 * Gson's default settings skip null fields, so a null resource or attachmentIds is left out of the
 * body.
 */
data class SendMessageRequest(
    @SerializedName("body") val body: String,
    @SerializedName("resource") val resource: MessageResourceDTO?,
    @SerializedName("notify") val notify: Boolean,
    @SerializedName("attachment_ids") val attachmentIds: List<String>? = null,
)

data class MessageDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("body") val body: String? = null,
)

/** A submission's history: its entries, oldest first, and when the assignment was last edited. */
data class SubmissionHistoryDTO(
    @SerializedName("last_edited_at") val lastEditedAt: String? = null,
    @SerializedName("items") val items: List<HistoryEntryDTO>? = null,
)

/**
 * kind, status and action are raw strings. The repository matches kind and status to its enums
 * ignoring case and action with exact case; an unknown value becomes OTHER, UNKNOWN or null.
 */
data class HistoryEntryDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("kind") val kind: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("action") val action: String? = null,
    @SerializedName("attachments") val attachments: List<AttachmentDTO>? = null,
)
