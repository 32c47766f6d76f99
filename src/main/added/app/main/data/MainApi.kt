/*
 * Declares the main screen's HTTP calls as a Retrofit interface. The relative paths resolve
 * against the base URL that MainGraph builds, and MainGraph also adds the bearer token. Each call
 * suspends and returns a Response, so the caller checks isSuccessful and the body itself, as
 * notificationGroupsUseCase does. Gson reads the JSON into the DTOs below by their SerializedName
 * keys.
 */
package app.main.data

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The main screen's calls: the user's organization and schools, notification groups, the device. */
interface MainApi {

    /**
     * Returns the organization with its schools nested in OrganizationDTO.schools.
     */
    @GET("api/v1/organization")
    suspend fun getOrganization(): Response<OrganizationDTO>

    /**
     * MainGraph turns each group into an organization.School. A missing name becomes empty and a
     * missing schoolId becomes 0.
     */
    @GET("api/v1/me/subscriptions")
    suspend fun getSubscriptions(): Response<List<NotificationGroupDTO>>

    /**
     * The groupId goes into the path, so 42 gives api/v1/notification_groups/42/subscription.
     * unsubscribe uses the same path with DELETE.
     */
    @POST("api/v1/notification_groups/{groupId}/subscription")
    suspend fun subscribe(@Path("groupId") groupId: Long): Response<NotificationGroupDTO>

    /**
     * Removes the subscription on the same path that subscribe creates it on.
     */
    @DELETE("api/v1/notification_groups/{groupId}/subscription")
    suspend fun unsubscribe(@Path("groupId") groupId: Long): Response<NotificationGroupDTO>

    /**
     * Returns the user's classes. Each class carries its school id and its public mark.
     */
    @GET("api/v1/classes")
    suspend fun getClasses(): Response<List<ClassDTO>>

    /** The class's settings (which sections it enables). */
    @GET("api/v1/classes/{classId}/settings")
    suspend fun getClassSettings(@Path("classId") classId: Long): Response<ClassSettingsResponseDTO>

    /**
     * Returns the unread counts described by BadgesDTO.
     */
    @GET("api/v1/me/badges")
    suspend fun getBadges(): Response<BadgesDTO>

    /**
     * Registers this device's push token and answers with the stored device.
     */
    @POST("api/v1/users/me/devices")
    suspend fun createDevice(@Body body: DeviceRequestDTO): Response<DeviceDTO>

    /** The user's notification categories (announcements, messages, ...) with their e-mail switch. */
    @GET("api/v1/me/notification_preferences")
    suspend fun getNotificationPreferences(): Response<List<NotificationPreferenceDTO>>

    /** Switches the e-mail of one notification category; answers the user's preferences. */
    @PUT("api/v1/me/notification_preferences/{category}")
    suspend fun updateNotificationPreference(
        @Path("category") category: String,
        @Body body: NotificationPreferenceDTO,
    ): Response<List<NotificationPreferenceDTO>>
}

data class OrganizationDTO(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String? = null,
    @SerializedName("alias") val alias: String? = null,
    @SerializedName("schools") val schools: List<SchoolDTO>? = null,
)

data class SchoolDTO(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: String? = null,
)

/**
 * schoolId is nullable. notificationGroupsUseCase turns a null schoolId into 0L.
 */
data class NotificationGroupDTO(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String? = null,
    @SerializedName("school_id") val schoolId: Long? = null,
    @SerializedName("subscribed") val subscribed: Boolean = false,
)

/**
 * Only deviceToken is required. platform and pushProvider are sent with their fixed defaults
 * unless the caller passes others.
 */
data class DeviceRequestDTO(
    @SerializedName("device_token") val deviceToken: String,
    @SerializedName("platform") val platform: Int = 1,
    @SerializedName("push_provider") val pushProvider: String = "branelor",
)

/**
 * Unlike the other DTOs here, ids come back as strings.
 */
data class DeviceDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("device_token") val deviceToken: String? = null,
)

/**
 * The JSON key "public" maps to isPublic.
 */
data class ClassDTO(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String? = null,
    @SerializedName("school_id") val schoolId: Long? = null,
    @SerializedName("public") val isPublic: Boolean = false,
)

/** A class's settings; a missing block or field counts as off. */
data class ClassSettingsResponseDTO(
    @SerializedName("settings") val settings: ClassSettingsDTO? = null,
)

/**
 * Every switch is a nullable Boolean, so a key missing from the JSON reads as null, not false. A
 * check such as == true treats that null as off.
 */
data class ClassSettingsDTO(
    @SerializedName("materials_enabled") val isMaterialsEnabled: Boolean? = null,
    @SerializedName("documents_enabled") val isDocumentsEnabled: Boolean? = null,
    @SerializedName("messages_enabled") val isMessagesEnabled: Boolean? = null,
    @SerializedName("class_info_enabled") val isClassInfoEnabled: Boolean? = null,
    @SerializedName("announcements_enabled") val isAnnouncementsEnabled: Boolean? = null,
    @SerializedName("classwork_enabled") val isClassworkEnabled: Boolean? = null,
    @SerializedName("behavior_enabled") val isBehaviorEnabled: Boolean? = null,
)

/** Unread counts: by section name ("messages", "classwork", ...) and by class id. */
data class BadgesDTO(
    @SerializedName("sections") val sections: Map<String, Int>? = null,
    @SerializedName("classes") val classes: Map<String, Int>? = null,
    /** A class's stream posts the user has not seen, by class id. */
    @SerializedName("streams") val streams: Map<String, Int>? = null,
)

/**
 * Serves both as the PUT body and as each element of the answered list. The same category string
 * also goes into the PUT path.
 */
data class NotificationPreferenceDTO(
    @SerializedName("category") val category: String = "",
    @SerializedName("email") val email: Boolean = false,
)
