/*
 * Tells RecyclerView's DiffUtil whether two list entries are the same item and whether that item's
 * shown contents changed, with one instance per adapter fixed to one viewType. DiffUtil calls
 * areItemsTheSame first and calls areContentsTheSame only for pairs that match there; pairs whose
 * contents differ are rebound. Both methods cast each entry to the type tied to the viewType, so
 * every item in the list must be of that type.
 */
package app.ui.adapters

import androidx.recyclerview.widget.DiffUtil
import app.models.BadgeItem
import app.models.ClassItem
import app.models.WardItem
import com.branelor.materials.documents.ui.models.Document as DocumentUI
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.auth.login.ui.adapters.CountryCode
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.forms.ui.models.FormItemUI
import app.classinfo.TeacherUI as TeacherUi
import chatmodels.ChatUI
import model.OptionUI
import model.QuestionUI
import app.dining.model.DiningMenu
import feedmodel.LiveFeedItem as ScheduleUI

/**
 * Diff callback shared by several list adapters; [viewType] selects which item type is compared.
 */
class ItemDiffCallback(val viewType: Int) : DiffUtil.ItemCallback<Any>() {
    /**
     * Decides whether a matched item needs rebinding. Most branches use the type's own equals.
     * Branch 2 compares only id, title and isPinned, so a change to any other ChatUI field does
     * not rebind the row.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (viewType) {
            0   -> (oldItem as RecipientUI) == (newItem as RecipientUI)
            1   -> (oldItem as AttachmentUI) == (newItem as AttachmentUI)
            // Example: chats with the same id, title and isPinned but a different last message
            // count as unchanged.
            2   -> (oldItem as ChatUI).let { old ->
                (newItem as ChatUI).run {
                    old.id == id && old.title == title && old.isPinned == isPinned }
            }
            3   -> (oldItem as AttachmentUI) == (newItem as AttachmentUI)
            4   -> (oldItem as FormItemUI) == (newItem as FormItemUI)
            5   -> (oldItem as TeacherUi) == (newItem as TeacherUi)
            6   -> (oldItem as QuestionUI) == (newItem as QuestionUI)
            7   -> (oldItem as CountryCode) == (newItem as CountryCode)
            8   -> (oldItem as OptionUI) == (newItem as OptionUI)
            9   -> (oldItem as OptionUI) == (newItem as OptionUI)
            10  -> (oldItem as AttachmentUI) == (newItem as AttachmentUI)
            11  -> (oldItem as AttachmentUI) == (newItem as AttachmentUI)
            12  -> (oldItem as DiningMenu) == (newItem as DiningMenu)
            13  -> (oldItem as ScheduleUI) == (newItem as ScheduleUI)
            14  -> (oldItem as BadgeItem) == (newItem as BadgeItem)
            15  -> (oldItem as ClassItem) == (newItem as ClassItem)
            16  -> (oldItem as WardItem) == (newItem as WardItem)
            else -> (oldItem as DocumentUI) == (newItem as DocumentUI)
        }
    }

    /**
     * Picks the identity key for each type. Items whose keys are equal are treated as one item, so
     * a move can be animated instead of a remove and an insert.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (viewType) {
            0   -> (oldItem as RecipientUI).userId == (newItem as RecipientUI).userId
            1   -> (oldItem as AttachmentUI).id == (newItem as AttachmentUI).id
            2   -> (oldItem as ChatUI).id == (newItem as ChatUI).id
            3   -> (oldItem as AttachmentUI).id == (newItem as AttachmentUI).id
            4   -> (oldItem as FormItemUI).id == (newItem as FormItemUI).id
            5   -> (oldItem as TeacherUi).id == (newItem as TeacherUi).id
            6   -> (oldItem as QuestionUI).id == (newItem as QuestionUI).id
            // Country codes have no id here, so the dialing number is the key; two entries sharing
            // a number count as one item.
            7   -> (oldItem as CountryCode).countryCodeNumber ==
                    (newItem as CountryCode).countryCodeNumber
            8   -> (oldItem as OptionUI).id == (newItem as OptionUI).id
            9   -> (oldItem as OptionUI).id == (newItem as OptionUI).id
            10  -> (oldItem as AttachmentUI).id == (newItem as AttachmentUI).id
            // Type 11 keys attachments by url, not by id as types 1, 3 and 10 do.
            11  -> (oldItem as AttachmentUI).url == (newItem as AttachmentUI).url
            12  -> (oldItem as DiningMenu).id == (newItem as DiningMenu).id
            13  -> (oldItem as ScheduleUI).code == (newItem as ScheduleUI).code
            // Badges are keyed by count, so two badges with the same count look like one item, and
            // a count change looks like a removal plus an insertion.
            14  -> (oldItem as BadgeItem).count == (newItem as BadgeItem).count
            15  -> (oldItem as ClassItem).id == (newItem as ClassItem).id
            16  -> (oldItem as WardItem).id == (newItem as WardItem).id
            else -> (oldItem as DocumentUI).id == (newItem as DocumentUI).id
        }
    }
}
