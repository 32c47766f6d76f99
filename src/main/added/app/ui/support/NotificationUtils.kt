package app.ui.support

import android.view.View
import com.google.android.material.snackbar.Snackbar
import filter.FilterItem

/**
 * Stands in for the first-commit kind-merged NotificationUtils (app/ui/support/NotificationUtils.kt,
 * out of the build): the school mapper the settings view model uses and the notification bar the
 * schools menu shows. Drop it when that class comes in.
 */
class NotificationUtils(val kind: Int) {
    fun toFilterItem(name: String, id: Long): FilterItem = FilterItem(name, id)

    fun createNamedValue(name: String, value: Long): FilterItem = FilterItem(name, value)

    companion object {
        /**
         * A bar over [anchorView] in the given colours; with a listener, its button shows
         * [buttonText]. Null when no parent can hold it. [defaultsMask] is the compiled call's
         * default-argument mask, not read.
         */
        @JvmStatic
        fun makeNotificationSnackbar(
            anchorView: View,
            notificationText: String,
            buttonClickListener: View.OnClickListener?,
            notificationIcon: Int,
            snackbarColor: Int,
            textColor: Int,
            isAnalyticsSnackbar: Boolean,
            buttonText: String,
            defaultsMask: Int,
        ): Snackbar? = runCatching {
            Snackbar.make(anchorView, notificationText, Snackbar.LENGTH_LONG)
                .setBackgroundTint(snackbarColor)
                .setTextColor(textColor)
                .apply { buttonClickListener?.let { setAction(buttonText, it) } }
        }.getOrNull()
    }
}
