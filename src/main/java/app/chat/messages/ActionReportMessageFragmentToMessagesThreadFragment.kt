/*
 * Describes the navigation from the report-message screen back to the messages thread as
 * NavDirections: actionId names the navigation action, and arguments builds a new Bundle from the
 * seven constructor values on every read. The receiving screen must read the same keys, which mix
 * snake_case ("report_success", "ui_source") with camelCase.
 */
package app.chat.messages

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.chat.ui.models.ThreadUI
import java.io.Serializable

data class ActionReportMessageFragmentToMessagesThreadFragment(
    val thread: ThreadUI?,
    val reportSuccess: Boolean,
    val threadId: String?,
    val classId: String?,
    val wardId: String?,
    val showNotificationCenterHeader: Boolean,
    val uiSource: String?
) : NavDirections {

    override val actionId = R.id.action_report_message_fragment_to_messages_thread_fragment

    override val arguments: Bundle
        get() = Bundle().apply {
            // Parcelable is tried before Serializable, so a ThreadUI implementing both is stored
            // as Parcelable; if it implements neither, no "thread" key is written at all.
            if (Parcelable::class.java.isAssignableFrom(ThreadUI::class.java)) {
                putParcelable("thread", this@ActionReportMessageFragmentToMessagesThreadFragment.thread)
            } else if (Serializable::class.java.isAssignableFrom(ThreadUI::class.java)) {
                putSerializable("thread", this@ActionReportMessageFragmentToMessagesThreadFragment.thread as Serializable?)
            }

            putBoolean("report_success", reportSuccess)
            putString("threadId", threadId)
            putString("classId", classId)
            putString("wardId", wardId)
            putBoolean("showNotificationCenterHeader", showNotificationCenterHeader)
            putString("ui_source", uiSource)
        }
}
