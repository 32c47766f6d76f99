package app.announcements

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import announcementlist.AnnouncementsAdapter
import notificationcenter.NotificationCenterViewModel

/** The notification center's announcements list: its view model and the adapter that shows the rows. */
class NotificationCenterBinder(val viewModel: NotificationCenterViewModel, val adapter: AnnouncementsAdapter)

/** An announcement row of the list that [binder] shows. */
class NotificationAnnouncementHolder(view: View, val binder: NotificationCenterBinder) : RecyclerView.ViewHolder(view)
