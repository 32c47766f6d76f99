/*
 * Holds the views of the assignment_item layout as typed fields: two toolbars, a header with
 * attribution texts and icons, a recipient bar with chips and a contact search, the recipient and
 * participant lists, two message lists and the send box. Control runs one way: inflate builds the
 * view tree, optionally adds it to the parent, then passes it to bind, which looks up every child
 * by id and fails at the first one missing. Callers read views from the fields instead of calling
 * findViewById.
 */
package assignment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.chat.ui.header.ChatHeaderTextView
import com.branelor.chat.ui.senderbox.SenderCenterBox
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.ChipGroup

/** Message thread screen: toolbars, recipient picker and the message list with the send box. */
class AssignmentItemBinding(
    private val rootView: ConstraintLayout,
    @JvmField val topAppBar: MaterialToolbar,
    @JvmField val messagesThreadToolbar: MaterialToolbar,
    @JvmField val layoutNotificationCenterToolbarWrapper: LinearLayout,
    @JvmField val goBack: ImageView,
    @JvmField val detailsCl: ConstraintLayout,
    @JvmField val threadHeader: ChatHeaderTextView,
    @JvmField val txtType: TextView,
    @JvmField val recipients3: TextView,
    @JvmField val tvNcGroupIndicator: TextView,
    @JvmField val tvNcGoogleAttribution: TextView,
    @JvmField val ivNcGoogleAttribution: ImageView,
    @JvmField val headerTitle: TextView,
    @JvmField val translationAttribution: TextView,
    @JvmField val ivGoogleAttribution: ImageView,
    @JvmField val recipientBar: LinearLayout,
    @JvmField val googleMaterialTextInputLayout: TextView,
    @JvmField val chipGroupRecipients: ChipGroup,
    @JvmField val searchViewContacts: SearchView,
    @JvmField val rvRecipient: RecyclerView,
    @JvmField val rvGroupParticipants: RecyclerView,
    @JvmField val messagesThreadGroupCreatedInfo: TextView,
    @JvmField val rvMessages: RecyclerView,
    @JvmField val messagesRecyclerView: RecyclerView,
    @JvmField val containerForm: FrameLayout,
    /** The send box's message field. */
    @JvmField val messageInput: TextView,
    @JvmField val messagesThreadSendBox: SenderCenterBox
) : ViewBinding {

    /**
     * Returns the narrower ConstraintLayout type in place of ViewBinding's View, so callers need
     * no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AssignmentItemBinding {
            // Inflating with attachToRoot false makes inflate return the layout's own root rather
            // than the parent, and bind needs that root.
            val view = inflater.inflate(R.layout.assignment_item, parent, false)
            // Adding the view by hand has the same effect as attaching, while the binding still
            // wraps the layout's root; with a null parent nothing is added.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): AssignmentItemBinding {
            // Looks only below the root view. A missing id throws a NullPointerException that
            // names the resource; T is inferred from the constructor parameter, so a view of
            // another class under that id fails with a ClassCastException.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are positional and must follow the constructor's order; swapping two of
            // the same type, such as rvMessages and messagesRecyclerView, would still compile. The
            // cast fails if the layout's root is not a ConstraintLayout.
            return AssignmentItemBinding(
                view as ConstraintLayout,
                find(R.id.topAppBar),
                find(R.id.messagesThreadToolbar),
                find(R.id.layoutNotificationCenterToolbarWrapper),
                find(R.id.goBack),
                find(R.id.detailsCl),
                find(R.id.threadHeader),
                find(R.id.txtType),
                find(R.id.recipients3),
                find(R.id.tvNcGroupIndicator),
                find(R.id.tvNcGoogleAttribution),
                find(R.id.ivNcGoogleAttribution),
                find(R.id.headerTitle),
                find(R.id.translationAttribution),
                find(R.id.ivGoogleAttribution),
                find(R.id.recipientBar),
                find(R.id.googleMaterialTextInputLayout),
                find(R.id.chipGroupRecipients),
                find(R.id.searchViewContacts),
                find(R.id.rvRecipient),
                find(R.id.rvGroupParticipants),
                find(R.id.messagesThreadGroupCreatedInfo),
                find(R.id.rvMessages),
                find(R.id.messagesRecyclerView),
                find(R.id.containerForm),
                find(R.id.messageInput),
                find(R.id.messagesThreadSendBox)
            )
        }
    }
}
