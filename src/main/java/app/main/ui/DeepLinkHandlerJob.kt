package app.main.ui

import school.SectionType
import classroom.ClassroomSection
import notification.NotificationItem

suspend fun MainViewModel.DeepLinkHandlerJob(notification: NotificationItem) {
    val key = notification.key
    // Without a key the class is selected directly; with one, the school loads first and the class
    // is selected only if that key's classes contain it.
    if (key == null) {
        classSelectionViewModel.selectClassById(notification.id)
    } else {
        schoolLoader.load(key)
        val match = classSelectionViewModel.classesFor(key).firstOrNull { it.id == notification.id }
        if (match != null) {
            classSelectionViewModel.selectClassById(notification.id)
        }
    }
    // Each type sets the section, stores any target id in savedBundle when it exists, then opens
    // that section.
    when (notification) {
        is MessageItem -> {
            eventSink.value = SectionType.MESSAGES
            savedBundle?.putString(
                "chatThreadId",
                notification.chatThreadId
            )
            classSelectionViewModel.openSection(ClassroomSection.MESSAGES)
        }
        is ClassworkItem -> {
            eventSink.value = SectionType.CLASSWORK
            classSelectionViewModel.openSection(ClassroomSection.CLASSWORK)
        }
        is StreamItem -> {
            eventSink.value = SectionType.STREAMS
            savedBundle?.putString("announcementId", notification.announcementId)
            classSelectionViewModel.openSection(ClassroomSection.STREAMS)
        }

    }

}
