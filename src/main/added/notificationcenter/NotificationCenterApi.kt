package notificationcenter

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The notification center's announcements and messages (base URL "api_url", else "auth_url"). */
interface NotificationCenterApi {
    /** [activityFilter]: a notifications.ActivityFilter name; ACTIVITY_FILTER_UNREAD lists the unread ones only. */
    @GET("api/v1/notification-center/announcements")
    suspend fun getAnnouncements(@Query("activity_filter") activityFilter: String): Response<AnnouncementsResponse>

    /** Marks the announcement read: it is cleared from the unread list. */
    @POST("api/v1/notification-center/announcements/{id}/read")
    suspend fun markRead(@Path("id") id: String): Response<Unit>

    /** The latest message of each of the user's threads, newest first; [wardId] keeps those about that ward (empty: all). */
    @GET("api/v1/notification-center/messages")
    suspend fun getMessages(
        @Query("activity_filter") activityFilter: String,
        @Query("ward_id") wardId: String,
    ): Response<MessagesResponse>
}

data class MessagesResponse(@SerializedName("messages") val messages: List<MessageDTO>? = null)

data class MessageDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("thread_id") val threadId: String? = null,
    @SerializedName("class_name") val className: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("is_read") val isRead: Boolean = false,
    @SerializedName("unread_count") val unreadCount: Int = 0,
    @SerializedName("author") val author: PersonDTO? = null,
    @SerializedName("wards") val wards: List<PersonDTO>? = null,
    @SerializedName("participants") val participants: List<PersonDTO>? = null,
)

data class AnnouncementsResponse(@SerializedName("announcements") val announcements: List<AnnouncementDTO>? = null)

data class AnnouncementDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("class_id") val classId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("is_read") val isRead: Boolean = false,
    @SerializedName("author") val author: PersonDTO? = null,
    @SerializedName("wards") val wards: List<PersonDTO>? = null,
)

data class PersonDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
)
