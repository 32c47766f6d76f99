/*
 * Tells DiffUtil whether two list items are the same entry and whether their shown contents match.
 * The integer viewType, fixed at construction, picks which model type both items are cast to and
 * which fields are compared. Both methods switch on viewType the same way, so each number maps to
 * the same type in each method. Every value outside 0 to 28, negatives included, falls to the chat
 * MessageUI branch. DiffUtil calls areContentsTheSame only for pairs that areItemsTheSame
 * accepted, so the identity rules decide which contents checks ever run.
 */
package app.diff

import items.AttachmentListItem
import calendar2.CalendarDay
import calendar2.CalendarMonth
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.materials.documents.ui.models.Document
import com.branelor.media.sytalix.details.models.FormV2UI
import com.branelor.media.news.ui.model.NewsUI
import com.branelor.media.staff.ui.model.StaffMemberUI
import com.branelor.notification.center.ui.models.AnnouncementUI
import com.branelor.notification.center.ui.models.MessageUI
import content.ContentItem
import app.eventmodels.EventItem
import filter.FilterItem
import com.branelor.media.sytalix.details.models.QuestionUI as FormItem
import form.PositionedItem
import app.chat.participants.ItemTypeDI as IdentifiedItem
import keyed.KeyedRow
import keys.KeyItem
import pairs.PairEntry
import pairs.PairRecord
import pairs.PairRow
import ranking.RankedItem
import androidx.recyclerview.widget.DiffUtil
import forms.sections.FormSection as NumberedEntry
import app.schools.model.School
import values.ValueItem

/**
 * Diff callback shared by several lists; [viewType] selects which item type is compared.
 */
class ItemCallbackDiff<T : Any> constructor(val viewType: Int) : DiffUtil.ItemCallback<T>() {

    /** Whether both items show the same contents. */
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        // Each branch casts both items with as, so an item of another type throws
        // ClassCastException instead of returning false; callers must pass only items that match
        // viewType.
        return when(viewType) {
            // Most branches compare with ==, which calls the type's equals, so whether a field
            // change causes a rebind depends on how that type defines equality.
            0 -> {
                oldItem as School; newItem as School
                oldItem == newItem
            }
            1 -> {
                oldItem as NumberedEntry; newItem as NumberedEntry
                oldItem == newItem
            }
            2 -> {
                oldItem as KeyedRow; newItem as KeyedRow
                oldItem == newItem
            }
            3 -> {
                oldItem as EventItem; newItem as EventItem
                oldItem == newItem
            }
            4 -> {
                oldItem as StaffMemberUI; newItem as StaffMemberUI
                oldItem == newItem
            }
            5 -> {
                oldItem as NewsUI; newItem as NewsUI
                oldItem == newItem
            }
            6 -> {
                oldItem as AnnouncementUI; newItem as AnnouncementUI
                oldItem == newItem
            }
            // This MessageUI is the notification-center type imported above; the else branch
            // spells out the chat MessageUI in full because the two share a simple name.
            7 -> {
                oldItem as MessageUI; newItem as MessageUI
                oldItem == newItem
            }
            8 -> {
                oldItem as AttachmentUI; newItem as AttachmentUI
                oldItem == newItem
            }
            9 -> {
                oldItem as FormItem; newItem as FormItem
                oldItem == newItem
            }
            10 -> {
                oldItem as PositionedItem; newItem as PositionedItem
                oldItem == newItem
            }
            11 -> {
                oldItem as Document; newItem as Document
                // Only name and parentFolder are compared, so a Document with the same id, name
                // and parentFolder but another changed field counts as unchanged and is not
                // rebound.
                oldItem.name == newItem.name &&
                oldItem.parentFolder == newItem.parentFolder
            }
            12 -> {
                oldItem as ValueItem; newItem as ValueItem
                oldItem == newItem
            }
            13 -> {
                oldItem as PairRow; newItem as PairRow
                // Compares first and second directly rather than with ==, so any other fields of
                // PairRow play no part in deciding a rebind.
                oldItem.first == newItem.first &&
                oldItem.second == newItem.second
            }
            14 -> {
                oldItem as PairEntry; newItem as PairEntry
                oldItem == newItem
            }
            15 -> {
                oldItem as PairRecord; newItem as PairRecord
                // Same check as for PairRow with the fields tested in the other order, which gives
                // the same result.
                oldItem.second == newItem.second &&
                oldItem.first == newItem.first
            }
            16 -> {
                oldItem as AttachmentListItem; newItem as AttachmentListItem
                oldItem == newItem
            }
            17 -> {
                oldItem as CalendarDay; newItem as CalendarDay
                oldItem == newItem
            }
            18 -> {
                oldItem as CalendarMonth; newItem as CalendarMonth
                oldItem == newItem
            }
            19 -> {
                oldItem as KeyItem; newItem as KeyItem
                oldItem == newItem
            }
            20 -> {
                oldItem as FormV2UI; newItem as FormV2UI
                oldItem == newItem
            }
            21 -> {
                oldItem as FilterItem; newItem as FilterItem
                oldItem == newItem
            }
            22 -> {
                oldItem as AttachmentUI; newItem as AttachmentUI
                oldItem == newItem
            }
            23 -> {
                oldItem as ContentItem; newItem as ContentItem
                oldItem == newItem
            }
            24 -> {
                // Values 24 and 25 repeat the School comparison of 0, so all three give identical
                // results.
                oldItem as School; newItem as School
                oldItem == newItem
            }
            25 -> {
                oldItem as School; newItem as School
                oldItem == newItem
            }
            26 -> {
                oldItem as RankedItem; newItem as RankedItem
                oldItem == newItem
            }
            27 -> {
                oldItem as RecipientUI; newItem as RecipientUI
                oldItem == newItem
            }
            28 -> {
                oldItem as IdentifiedItem; newItem as IdentifiedItem
                oldItem == newItem
            }
            else -> {
                // Reached for every viewType outside 0 to 28; the fully qualified name selects the
                // chat MessageUI, not the notification-center type used for 7.
                oldItem as com.branelor.chat.ui.models.MessageUI; newItem as com.branelor.chat.ui.models.MessageUI
                oldItem == newItem
            }
        }
    }

    /** Whether both items stand for the same entry. */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        // DiffUtil pairs old and new items only where this returns true, so these identity rules
        // decide what is reported as a move, insert or removal rather than a change.
        return when(viewType) {
            0 -> {
                oldItem as School; newItem as School
                oldItem.id == newItem.id
            }
            1 -> {
                oldItem as NumberedEntry; newItem as NumberedEntry
                oldItem.id == newItem.id
            }
            2 -> {
                oldItem as KeyedRow; newItem as KeyedRow
                oldItem.id == newItem.id
            }
            3 -> {
                oldItem as EventItem; newItem as EventItem
                oldItem.id == newItem.id
            }
            4 -> {
                oldItem as StaffMemberUI; newItem as StaffMemberUI
                oldItem.id == newItem.id
            }
            5 -> {
                oldItem as NewsUI; newItem as NewsUI
                oldItem.id == newItem.id
            }
            6 -> {
                oldItem as AnnouncementUI; newItem as AnnouncementUI
                oldItem.id == newItem.id
            }
            7 -> {
                oldItem as MessageUI; newItem as MessageUI
                // Messages are matched by chatThreadId, so two messages in one thread count as the
                // same entry, and a newer message replacing an older one of that thread shows as a
                // change, not an insert.
                oldItem.chatThreadId == newItem.chatThreadId
            }
            8 -> {
                oldItem as AttachmentUI; newItem as AttachmentUI
                oldItem.id == newItem.id
            }
            9 -> {
                oldItem as FormItem; newItem as FormItem
                oldItem.id == newItem.id
            }
            10 -> {
                oldItem as PositionedItem; newItem as PositionedItem
                // Identity is the position field, so an item whose position changes is seen as a
                // removal plus an insertion rather than a move.
                oldItem.position == newItem.position
            }
            11 -> {
                oldItem as Document; newItem as Document
                oldItem.id == newItem.id
            }
            12 -> {
                oldItem as ValueItem; newItem as ValueItem
                // Identity is full equality, so any change in a ValueItem makes DiffUtil remove
                // the old entry and insert the new one; the contents check for 12 then only sees
                // equal pairs and returns true.
                oldItem == newItem
            }
            13 -> {
                oldItem as PairRow; newItem as PairRow
                // PairRow, PairEntry and PairRecord are all keyed on first, so a pair whose first
                // stays the same while second changes is the same entry with new contents.
                oldItem.first == newItem.first
            }
            14 -> {
                oldItem as PairEntry; newItem as PairEntry
                oldItem.first == newItem.first
            }
            15 -> {
                oldItem as PairRecord; newItem as PairRecord
                oldItem.first == newItem.first
            }
            16 -> {
                oldItem as AttachmentListItem; newItem as AttachmentListItem
                // AttachmentListItem gives its identity through the id() function rather than a
                // property.
                oldItem.id() == newItem.id()
            }
            17 -> {
                oldItem as CalendarDay; newItem as CalendarDay
                // Days are keyed on yearMonthDay and months on yearMonth, so a day or month whose
                // other data changes is updated in place.
                oldItem.yearMonthDay == newItem.yearMonthDay
            }
            18 -> {
                oldItem as CalendarMonth; newItem as CalendarMonth
                oldItem.yearMonth == newItem.yearMonth
            }
            19 -> {
                oldItem as KeyItem; newItem as KeyItem
                oldItem.id == newItem.id
            }
            20 -> {
                oldItem as FormV2UI; newItem as FormV2UI
                oldItem.id == newItem.id
            }
            21 -> {
                oldItem as FilterItem; newItem as FilterItem
                oldItem.id == newItem.id
            }
            22 -> {
                oldItem as AttachmentUI; newItem as AttachmentUI
                oldItem.id == newItem.id
            }
            23 -> {
                oldItem as ContentItem; newItem as ContentItem
                oldItem.id == newItem.id
            }
            24 -> {
                oldItem as School; newItem as School
                oldItem.id == newItem.id
            }
            25 -> {
                oldItem as School; newItem as School
                oldItem.id == newItem.id
            }
            26 -> {
                oldItem as RankedItem; newItem as RankedItem
                // Identity comes from rank(), so when two items swap ranks each is paired with the
                // other's old entry and compared by contents instead of being moved.
                oldItem.rank() == newItem.rank()
            }
            27 -> {
                oldItem as RecipientUI; newItem as RecipientUI
                // Recipients are keyed on userId.
                oldItem.userId == newItem.userId
            }
            28 -> {
                oldItem as IdentifiedItem; newItem as IdentifiedItem
                oldItem.id == newItem.id
            }
            else -> {
                oldItem as com.branelor.chat.ui.models.MessageUI; newItem as com.branelor.chat.ui.models.MessageUI
                // Chat messages in the default branch are keyed on id, unlike the
                // notification-center MessageUI, which is keyed on chatThreadId.
                oldItem.id == newItem.id
            }
        }
    }
}
