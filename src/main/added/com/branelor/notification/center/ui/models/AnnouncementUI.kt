package com.branelor.notification.center.ui.models

/**
 * A school announcement as the notification center lists it. [isRead] is what the server said;
 * [isSeen] turns true once the user opens the announcement in this list.
 */
data class AnnouncementUI(
    val id: String = "",
    val title: String = "",
    val body: String = "",
    val createdAt: String = "",
    val author: AuthorUI = AuthorUI(),
    val wards: List<WardUI> = emptyList(),
    val isRead: Boolean = false,
    val recipientsCount: Int = 0,
    val type: String = "",
) {
    var isSeen: Boolean = isRead
}
