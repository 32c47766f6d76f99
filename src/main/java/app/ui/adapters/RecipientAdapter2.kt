/*
 * Shows chat recipients in a list. Tapping a row passes its RecipientUI to the view model's
 * sendDirectMessage. Each holder is built with that callback. On bind, the row gets an avatar or a
 * selected mark and the name. Its role label comes from the holder's preloaded strings, and
 * guardians also get a short list of their wards. List diffing uses ItemDiffCallback type 0: items
 * match by userId and count as changed when the whole RecipientUI differs.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.branelor.chat.R
import com.branelor.chat.ui.models.RecipientUI
import databinding.ActivityLogBinding
import app.media.ViewUtils
import app.chat.messages.ChatViewModel as MessagesThreadViewModel2

class RecipientAdapter2(
    private val viewModel: MessagesThreadViewModel2,
) : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RecipientViewHolder2).run {
            // The list is typed Any, but every entry must be a RecipientUI, or this cast throws.
            val item = getItem(position) as RecipientUI
            // The listener is set again on each bind, so a recycled holder sends the recipient it
            // now shows, not the one it first showed.
            binding.rowParent.setOnClickListener { callback(item) }
            with(binding.recipientImage) {
                contentDescription = item.fullName
                visibility = if (item.isSelected) View.GONE else View.VISIBLE
                val backgroundColor = item.placeHolderBackgroundColor
                ViewUtils.loadAvatar(
                    this,
                    item.avatarUrl,
                    item.fullName,
                    backgroundColor,
                    item.placeHolderFontColor
                )
            }
            binding.ivSelected.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            binding.recipientTitle.run {
                contentDescription = item.fullName
                text = item.fullName
            }
            item.role.run {
                // role holds a string resource id (toParticipantTypeResId): staff, guardian, else
                // student.
                val roleLabel = when (this) {
                    R.string.role_guardian -> roleLabelSecond
                    R.string.role_staff -> roleLabelFirst
                    else -> roleLabelThird
                }
                // Guardians also list their wards; more than two are shortened to "+n"
                binding.recipientSubtitle.text = if (this == R.string.role_guardian) {
                    // Example: wards "A,B,C,D" split into four parts; the subtitle lists "A, B,
                    // +2" after the label. Parts are not trimmed, and empty wards yield one empty
                    // part, so only the label and an empty list are formatted.
                    val phrase = item.wards.split(",")
                    when {
                        phrase.size <= 2 ->
                            itemView.resources.getString(
                                R.string.space_separated_pair,
                                roleLabel,
                                phrase.joinToString()
                            )
                        else ->
                            itemView.resources.getString(
                                R.string.space_separated_pair,
                                roleLabel,
                                phrase.subList(0,2)
                                    .plus("+${phrase.size - 2}")
                                    .joinToString()
                            )
                    }
                } else roleLabel
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ActivityLogBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The callback is created once per holder and passed the item on each click.
        val callback: (RecipientUI) -> Unit = { viewModel.sendDirectMessage(it) }
        return RecipientViewHolder2(binding, callback)
    }

    companion object {
        /**
         * Type 0 selects the RecipientUI branches: identity by userId, contents by full equality.
         */
        val DIFF_CALLBACK = ItemDiffCallback(0)
    }
}
