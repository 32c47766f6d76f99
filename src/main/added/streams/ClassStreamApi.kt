package streams

import com.google.gson.annotations.SerializedName
import assignmentsdata.AttachmentDTO
import assignmentsdata.AssignmentsGraph
import assignmentsdata.AssignmentsRepository
import com.branelor.attachments.ui.models.AttachmentUI
import preferences.SharedPreferencesManager
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * A class's stream: its announcements and assignments, newest first. Written for the stream
 * screen's list (the first-commit paging source, StreamsDataSourceFactory, is not in the build).
 */
interface ClassStreamApi {
    @GET("api/v1/classes/{classId}/stream")
    suspend fun getStream(@Path("classId") classId: String): Response<StreamPageDTO>
}

data class StreamPageDTO(
    @SerializedName("items") val items: List<StreamItemDTO>? = null,
)

/** One stream entry; [type] is "announcement" or "assignment" (then [dueDate] and [submissionStatus] are set);
 * [attachments] are the files posted with it. */
data class StreamItemDTO(
    @SerializedName("id") val id: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("due_date") val dueDate: String? = null,
    @SerializedName("submission_status") val submissionStatus: String? = null,
    @SerializedName("attachments") val attachments: List<AttachmentDTO>? = null,
) {
    /** The item's files as the attachment viewer shows them. */
    val attachmentsUi: List<AttachmentUI> get() = attachments.orEmpty().map { AssignmentsRepository.toUi(it) }

    val isAssignment: Boolean get() = type == "assignment"

    /** Turned in or reviewed work opens in view mode (as the stream's assignment action does). */
    val isSubmitted: Boolean get() = submissionStatus != null && submissionStatus != "not_submitted"
}

/** How AppDependencies builds the stream client. */
object ClassStreamGraph {
    /**
     * The stream API on the base URL stored under "api_url" (else "auth_url"), read at the first
     * call; every call carries the stored access token ("auth_jwt").
     */
    @JvmStatic
    fun classStreamApi(preferences: SharedPreferencesManager): ClassStreamApi =
        AssignmentsGraph.create(preferences, ClassStreamApi::class.java, "api_url", "auth_url")
}
