package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.chat.participants.ItemTypeDI

/**
 * Stands in for the first-commit kind-merged ItemCallbackDiff (app/diff/ItemCallbackDiff.kt, out of the build:
 * its 29 kinds compare the items of lists of a dozen areas) with only its kind 1, the sections menu's entries
 * (equal entries), and kind 28, the members of a message's details (ParticipantAdapter), the same by their id.
 * Goes when that class comes in.
 */
class ItemCallbackDiff<T : Any>(val viewType: Int) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        if (viewType == 1) oldItem == newItem else (oldItem as ItemTypeDI).id == (newItem as ItemTypeDI).id

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
