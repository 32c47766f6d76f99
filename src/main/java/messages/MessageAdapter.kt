/*
 * Binds paged MessageUI items into inflated row layouts for a RecyclerView, filling author,
 * content, unread badge, relative time, class and ward chips, and group participants. Rows are
 * compared through one shared diff callback, and each row click is passed to the supplied handler
 * with that row's item.
 */
package messages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import com.branelor.notification.center.R
import com.branelor.notification.center.ui.models.MessageUI
import databinding.LayoutBinder
import app.diff.ItemCallbackDiff
import app.media.loadAvatar
import notificationcenter.NotificationCenterViewModel

internal class MessageAdapter(
    val viewModel: NotificationCenterViewModel,
    val onMessageClicked: (MessageUI) -> Unit,
) : PagingDataAdapter<MessageUI, MessageViewHolder>(DIFF_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val binding =
            LayoutBinder.inflate(LayoutInflater.from(parent.context), parent, false)

        return MessageViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // For a position whose item has not loaded yet, getItem returns null, and the row is left
        // showing whatever it was last bound with.
        getItem(position)?.let { item ->
            holder.binding.run {

                tvParticipants.isVisible = item.isGroup

                // Group threads list up to two participants plus a count of the remaining ones
                tvParticipants.text = if (item.isGroup) {
                    // With participants A, B, C, D this yields "A, B, " followed by the group
                    // string. If extraParticipants() is zero, only "A, B, " remains. With two or
                    // fewer participants, no truncated part is appended.
                    item.threadParticipants.joinToString(
                        limit = 2,
                        truncated = root.context.getString(
                            R.string.notification_center_group,
                            item.extraParticipants()
                        ).takeIf { item.extraParticipants() > 0 } ?: "",
                    ) { participant -> participant.participantName }
                } else {
                    ""
                }

                vDivider.isVisible = item.isGroup
                ivAuthorAvatar.loadAvatar(item.author.avatarUrl, item.author.fullName)
                val participantName = item.author.fullName
                tvAuthorName.text = participantName

                tvContent.text = item.content
                // Invisible rather than gone, so the badge keeps its space and rows stay aligned
                // whether read or not.
                tvBadge.isInvisible = item.seen

                val publishedAt = item.publishedAt

                // The value is set first so the next line can read back the text the view produced
                // and rewrite it.
                tvTimeAgo.setText(publishedAt)
                // Capitalize the first letter of the relative time text
                tvTimeAgo.setText(tvTimeAgo.text.toString().replaceFirstChar { it.uppercase() })

                chipClassName.text = root.context.getString(
                    R.string.thread_message_class_name, item.className
                )
                chipWards.text = root.context.getString(
                    R.string.thread_message_ward_name,
                    item.wards.joinToString(separator = ",") { ward -> ward }
                )

                // The listener is set again on every bind, so a recycled row reports its current
                // item and not a stale one.
                root.setOnClickListener {
                    onMessageClicked(item)
                }
            }
        }
    }

    internal companion object {
        /**
         * One callback instance is shared by every adapter of this class.
         */
        private val DIFF_CALLBACK = ItemCallbackDiff<MessageUI>(7)
    }
}
