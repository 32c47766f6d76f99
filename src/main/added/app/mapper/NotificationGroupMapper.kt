package app.mapper

import app.model.notifications.NotificationGroup
import selection.SelectableItem

/** A notification group as an entry of the groups list: its name, id and school, chosen when subscribed. */
class NotificationGroupMapper {
    fun map(group: NotificationGroup): SelectableItem =
        SelectableItem(group.name, group.id, group.schoolId).apply { isSelected = group.subscribed }
}
