/*
 * Applies a push notification target to the main screen: it selects the target's class, then sets
 * the section, stores any thread or announcement id in the navigation arguments, and opens the
 * matching classroom section.
 */
package app.main.ui

import school.SectionType
import classroom.ClassroomSection
import push.PushTarget as NotificationItem

suspend fun MainViewModel.DeepLinkHandlerJob(notification: NotificationItem) {
    val key = notification.wardId
    if (key == null) {
        classSelectionViewModel.selectClassById(notification.classId)
    } else {
        // With a ward id, that ward's school loads first, and the class is selected only if it
        // appears among that ward's classes.
        schoolLoader.load(key)
        val match = classSelectionViewModel.classesFor(key).firstOrNull { it.id == notification.classId }
        if (match != null) {
            classSelectionViewModel.selectClassById(notification.classId)
        }
    }
    when (notification) {
        is MessageTarget -> {
            selectedSection.value = SectionType.MESSAGES
            // When navigationArgs is null the id is not stored, but the section still opens.
            navigationArgs?.putString(
                "chatThreadId",
                notification.resourceId
            )
            classSelectionViewModel.openSection(ClassroomSection.MESSAGES)
        }
        is ClassworkTarget -> {
            selectedSection.value = SectionType.CLASSWORK
            classSelectionViewModel.openSection(ClassroomSection.CLASSWORK)
        }
        is StreamTarget -> {
            selectedSection.value = SectionType.STREAMS
            navigationArgs?.putString("announcementId", notification.streamId)
            classSelectionViewModel.openSection(ClassroomSection.STREAMS)
        }

    }

}
