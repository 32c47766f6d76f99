package messages

import com.branelor.notification.center.ui.messages.NotificationCenterMessagesFragment

/**
 * Each invoke with a non-zero selector builds a new adapter, so callers must keep the instance
 * they get.
 */
internal class MessageFragmentProvider(
    private val fragment: NotificationCenterMessagesFragment,
    private val selector: Int,
) : () -> Any {
    // Selector 0 supplies the parent fragment, any other value the messages adapter
    override fun invoke(): Any = when (selector) {
        0 -> fragment.requireParentFragment()
        else -> MessageAdapter(
            fragment.viewModel,
            fragment::onMessageItemClicked
        )
    }
}
