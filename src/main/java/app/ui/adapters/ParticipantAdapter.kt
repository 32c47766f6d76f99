/*
 * Shows chat participants in a RecyclerView. onCreateViewHolder inflates the participant row,
 * checks each required child view and wraps them in a binding. onBindViewHolder then fills the
 * avatar, background, role text and email for the item at a position. Every holder this adapter
 * creates gets its view model and the showRoleIcon flag.
 */
package app.ui.adapters

import app.chat.participants.ItemTypeDI
import app.chat.threaddetails.ChatViewModel
import app.diff.ItemCallbackDiff
import app.media.loadAvatar
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.LayoutInflater
import androidx.core.content.ContextCompat as ResourceCompat
import layouts.ViewModelLazy
import recycler.AdapterBase
import recycler.BaseViewHolder
import views.ViewFinder

class ParticipantAdapter(
    private val viewModel: ChatViewModel,
    private val showRoleIcon: Boolean
) :
    AdapterBase<ItemTypeDI, BaseViewHolder>(DIFF_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.branelor.messaging.R.layout.cp_item_participant, parent, false)
        // Look up the child views in order, remembering the first one that is missing
        var missingId = 2131362015
        // Each nested lookup runs only if the previous view was found. missingId is set just
        // before each lookup, so it always names the view being looked for.
        if (ViewFinder.findChildViewById(2131362015, view) as Barrier? != null) {
            missingId = 2131362547
            val ivAvatar = ViewFinder.findChildViewById(2131362547, view) as ImageView?
            if (ivAvatar != null) {
                missingId = 2131362593
                val background = ViewFinder.findChildViewById(2131362593, view) as ImageView?
                if (background != null) {
                    missingId = 2131363400
                    val role = ViewFinder.findChildViewById(2131363400, view) as TextView?
                    if (role != null) {
                        missingId = 2131363471
                        val name = ViewFinder.findChildViewById(2131363471, view) as TextView?
                        if (name != null) {
                            val layout = view as ConstraintLayout
                            // The binding receives the root layout and the four found views. Its
                            // last argument is passed as is.
                            val binding = ViewModelLazy(layout, ivAvatar, background, role, name, 22)
                            // showRoleIcon is passed as the holder's isSelf, so every row of one
                            // adapter gets the same value.
                            return ParticipantViewHolder(binding, viewModel, showRoleIcon)
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. For example, if the background view is absent,
        // missingId still holds that view's ID, and the message gives its resource name.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The cast throws ClassCastException for any other holder type, but onCreateViewHolder
        // only returns ParticipantViewHolder.
        holder as ParticipantViewHolder
        val participant = getItem(position)
        with(holder.binding) {
            (ivAvatar as ImageView).loadAvatar(participant.avatarUrl, participant.name)
            // isSelf chooses between the selected and non-selected avatar background drawables.
            val bgResId = if (holder.isSelf) {
                com.branelor.messaging.R.drawable.avatar_bg_background
            } else {
                com.branelor.messaging.R.drawable.avatar_non_selected_bg
            }
            (background as ImageView).background =
                ResourceCompat.getDrawable((root as ConstraintLayout).context, bgResId)
            // The role mapper turns the participant role into a string resource ID, which is then
            // resolved with the row's resources. The name view shows the email, while the avatar
            // placeholder uses the name.
            val roleResId = holder.viewModel.roleMapper.toParticipantTypeResId(participant.role)
            (this.role as TextView).text = (root as ConstraintLayout).resources.getString(roleResId)
            (name as TextView).text = participant.email
        }

    }

    companion object {
        /**
         * A single diff callback held in the companion object is shared by all instances of this
         * adapter.
         */
        val DIFF_CALLBACK = ItemCallbackDiff<ItemTypeDI>(28)
    }
}
