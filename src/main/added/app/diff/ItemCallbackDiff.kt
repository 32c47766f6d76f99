package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.chat.participants.ItemTypeDI
import com.branelor.media.sytalix.details.models.FormV2UI
import com.branelor.materials.documents.ui.models.Document

/**
 * Stands in for the first-commit kind-merged ItemCallbackDiff (app/diff/ItemCallbackDiff.kt, out of the build:
 * its 29 kinds compare the items of lists of a dozen areas) with only its kinds 1, the sections menu's entries
 * (equal entries), 11, the documents list's rows, 20, the forms of the Forms V2 list (FormsAdapter), and 28, the members of a message's details
 * (ParticipantAdapter), each the same by their id. Goes when that class comes in.
 */
class ItemCallbackDiff<T : Any>(val viewType: Int) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = when (viewType) {
        1 -> oldItem == newItem
        11 -> (oldItem as Document).id == (newItem as Document).id
        20 -> (oldItem as FormV2UI).id == (newItem as FormV2UI).id
        else -> (oldItem as ItemTypeDI).id == (newItem as ItemTypeDI).id
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
