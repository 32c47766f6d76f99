package app.notifications

import kotlinx.coroutines.flow.Flow

/** Whether the app's language differs from the school's, read afresh at each start of the list (its rows are bound again). */
val NotificationsViewModel.currentAppLocaleFlow: Flow<Boolean> get() = localeState
