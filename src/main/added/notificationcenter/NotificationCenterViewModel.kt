package notificationcenter

import androidx.lifecycle.ViewModel

/**
 * The notification center's view model, as the messages tab's row adapter (messages.MessageAdapter)
 * takes it: the adapter keeps it and calls nothing on it. The center's screens, which read its
 * lists and filters, are out of the build.
 */
class NotificationCenterViewModel : ViewModel()
