/*
 * Lists message recipients. Rows are inflated and their required child views verified before a
 * holder is built. Binding loads the avatar, sets the name and its content description, and picks
 * a role label by matching the recipient's role against string resource IDs. Students also list
 * their wards. Holders supply the role labels they resolved once at creation.
 */
package app.ui.adapters

import app.media.loadAvatar
import bindings.SwitchBinding
import com.branelor.chat.ui.models.RecipientUI
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import recycler.AdapterBase
import recycler.BaseViewHolder
import views.ViewFinder

internal class RecipientAdapter : AdapterBase<RecipientUI, BaseViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            com.branelor.messaging.R.layout.cp_item_recipient,
            parent,
            false
        )
        // Look up the child views in order, remembering the first one that is missing
        var missingId = 2131362547
        // Lookups are nested, and missingId is updated before each one, so the exception below
        // names the first view that is absent.
        val avatar = ViewFinder.findChildViewById(2131362547, view) as ImageView?
        if (avatar != null) {
            missingId = 2131363400
            val role = ViewFinder.findChildViewById(2131363400, view) as TextView?
            if (role != null) {
                missingId = 2131363471
                val name = ViewFinder.findChildViewById(2131363471, view) as TextView?
                if (name != null) {
                    val layout = view as ConstraintLayout
                    return RecipientViewHolder(SwitchBinding(19, layout, avatar, role, name))
                }
            }
        }
        // Thrown with the resource name of the missing view, for example the role view's name when
        // the avatar was found but the role view was not.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The cast throws ClassCastException for any other holder type, but onCreateViewHolder
        // only returns RecipientViewHolder.
        holder as RecipientViewHolder
        val recipient = getItem(position)

        with(holder.binding) {
            (avatar as ImageView).loadAvatar(
                recipient.avatarUrl,
                recipient.fullName,
                recipient.placeHolderBackgroundColor,
                recipient.placeHolderFontColor
            )
            (avatar as ImageView).contentDescription = recipient.fullName
            val displayName = recipient.fullName
            (name as TextView).apply {
                contentDescription = displayName
                text = recipient.fullName
            }
            // role holds a string resource ID. Teacher and student IDs select their labels, and
            // any other value falls back to the guest label.
            val role: String = when (recipient.role) {
                com.branelor.messaging.R.string.cp_recipient_role_teacher -> holder.teacherRoleLabel
                com.branelor.messaging.R.string.cp_recipient_role_student -> holder.studentRoleLabel
                else -> holder.guestRoleLabel
            }

            if (recipient.role == com.branelor.messaging.R.string.cp_recipient_role_student) {
                // split does not trim, so "A, B" yields " B" with a leading space. An empty wards
                // string becomes a single empty entry and prints nothing.
                val wards = recipient.wards.split(",")
                // At most two wards are named, and the rest are counted. For example, "A,B,C,D"
                // splits into 4, keeps A and B, appends "+2", and shows "A, B, +2". "A,B" shows
                // "A, B".
                val displayWards = if (wards.size > 2) {
                    wards.subList(0, 2).toMutableList().apply { add("+${wards.size - 2}") }
                        .joinToString(", ")
                } else {
                    wards.joinToString(", ")
                }
                (this.role as TextView).text = holder.itemView.resources.getString(
                    com.branelor.messaging.R.string.cp_recipient_role_with_wards_format, role,
                    displayWards
                )
            } else {
                (this.role as TextView).text = role
            }

        }

    }

    companion object {
        /**
         * A single diff callback in the companion object is shared by every RecipientAdapter.
         */
        val DIFF_CALLBACK = ItemDiffCallback(0)
    }
}
