/*
 * Pushes one view-model `State` into the fragment's view binding. It shows or hides the
 * attachments, translate-toggle, members and recipients cards, sets the translate switch, fills
 * the member list and its count label, and picks the thread-type label. Each call rewrites every
 * visible field from the given state.
 */
package app.chat.viewmodel

import android.view.View
import com.branelor.chat.R
import com.branelor.chat.ui.threadinfo.ThreadInfoFragment
import extensions.orFalse
import extensions.orZero

suspend fun ThreadInfoFragment.bindThreadInfo(state: State) {
    // Bound only while the view exists.
    val binding = this.binding ?: return
    binding.cardAttachments.run {
        visibility = if (state.isCardAttachmentsVisible) View.VISIBLE else View.GONE
    }

    binding.cardTranslateOption.run {
        visibility = if (state.showTranslateToggle) View.VISIBLE else View.GONE
    }

    // The switch follows the thread's `translateMessages` flag, falling back through `orFalse`
    // when `threadUI` is absent.
    binding.readFilterSwitch.isChecked = state.threadUI?.translateMessages.orFalse()

    binding.cardMembers.run {
        // The members card shows only for group chats, as reported by `isGroupChat()`.
        visibility = if (state.threadUI?.isGroupChat().orFalse()) View.VISIBLE else View.GONE
    }

    binding.recipientsList.run {
        // A null list and an empty list both hide the recipients list.
        visibility = if (state.participants.isNullOrEmpty().not()) View.VISIBLE else View.GONE
    }

    // With null participants, neither the adapter nor the count label is touched, so they keep
    // their previous contents.
    state.participants?.let {
        mediaAdapter.submitList(it)

        binding.tvMembersCount.text = getString(
            R.string.thread_info_members_count_label,
            it.size.orZero()
        )
    }

    // Only the exact value `"THREAD_TYPE_BROADCAST"` gets the broadcast label. Every other value,
    // including a null `threadUI`, gets the group label.
    binding.tvType.text = when (state.threadUI?.threadType) {
        "THREAD_TYPE_BROADCAST" -> getString(R.string.chat_thread_type_broadcast)
        else -> getString(R.string.chat_thread_type_group)
    }
}
