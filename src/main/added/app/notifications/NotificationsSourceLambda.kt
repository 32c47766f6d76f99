package app.notifications

import androidx.paging.PagingSource
import app.branelor.support.FindChatThreadUseCase
import app.notifications.model.Notification
import common.GetCurrentLocaleUseCase
import kotlinx.coroutines.flow.Flow
import notifications.data.NotificationsSource

/**
 * Kind 10 of the first-commit kind-merged app/diff/SwitchLambda (out of the build), which the
 * notifications view model hands its pager: a paging source over the view model's factory, its
 * loader and its language. It goes when that class comes in.
 */
class NotificationsSourceLambda(val kind: Int, val target: Any?) : () -> PagingSource<Int, Notification> {
    override fun invoke(): PagingSource<Int, Notification> {
        val factory = (target as NotificationsViewModel).notificationsDataSourceFactory
        return NotificationsSource(factory.I as FindChatThreadUseCase, factory.J as GetCurrentLocaleUseCase)
    }
}

/** Whether the app's language differs from the school's, read afresh at each start of the list (its rows are bound again). */
val NotificationsViewModel.currentAppLocaleFlow: Flow<Boolean> get() = localeState
