package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.chat.participants.ItemTypeDI
import com.branelor.media.sytalix.details.models.FormV2UI
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.media.sytalix.details.models.QuestionUI
import formmodels.CheckableOption

/**
 * Stands in for the first-commit kind-merged ItemCallbackDiff (app/diff/ItemCallbackDiff.kt, out of the build:
 * its 29 kinds compare the items of lists of a dozen areas) with only its kinds 1, the sections menu's entries
 * (equal entries), 20, the forms of the Forms V2 list (FormsAdapter), and 28, the members of a message's details
 * (ParticipantAdapter), and the forms V2 question list's files (8), questions (9) and options (10), each the same by their id. Goes when that class comes in.
 */
class ItemCallbackDiff<T : Any>(val viewType: Int) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = when (viewType) {
        1 -> oldItem == newItem
        20 -> (oldItem as FormV2UI).id == (newItem as FormV2UI).id
        8 -> (oldItem as AttachmentUI).id == (newItem as AttachmentUI).id
        9 -> (oldItem as QuestionUI).id == (newItem as QuestionUI).id
        10 -> (oldItem as CheckableOption).id == (newItem as CheckableOption).id
        else -> (oldItem as ItemTypeDI).id == (newItem as ItemTypeDI).id
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
