package notifications

/** A page of the notification center's announcements; [nextCursor] continues it (empty: the last). */
class AnnouncementsPage(val announcements: List<CenterAnnouncement>, val nextCursor: String)

/** A page of the notification center's messages; [nextCursor] continues it (empty: the last). */
class MessagesPage(val messages: List<CenterMessage>, val nextCursor: String)

class CenterAnnouncement(
    val id: String, val title: String, val body: String, val createdAt: String, val author: CenterPerson,
    val wards: List<CenterPerson>, val isRead: Boolean, val recipientsCount: Int, val type: String,
)

class CenterMessage(
    val id: String, val subject: String, val body: String, val createdAt: String, val author: CenterPerson,
    val wards: List<CenterPerson>, val participants: List<CenterPerson>, val isRead: Boolean,
    val participantsCount: Int, val threadId: String, val type: String,
)

/** An author, ward or thread member. */
class CenterPerson(val id: String, val firstName: String, val lastName: String, val avatarUrl: String = "", val schoolName: String = "") {
    val name: String get() = "$firstName $lastName".trim()
}
