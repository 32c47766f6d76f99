/*
 * Shows the attachments of one chat message as rows of three kinds, chosen from each item's
 * attachment type: an image thumbnail, an audio player with toggle and seek bar, or a file card.
 * getItemViewType returns a layout id, onCreateViewHolder turns that id into the matching holder
 * and binding, and onBindViewHolder fills the holder from its item. Every holder keeps a reference
 * to this adapter, so its click, seek and toggle listeners reach the shared message, view model,
 * player and audioStatus through it. audioStatus records which attachment and toggle last started
 * playback, so a new play can uncheck the previous row's toggle.
 */
package app.chat.attachments

import com.bumptech.glide.load.resource.bitmap.CenterInside
import analytics.tasks.AppUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.databinding.ChatItemBinding
import attachments.list.AttachmentListener
import app.chat.messages.ChatViewModel as MessagesThreadViewModel2
import app.databinding.ClassInfoBinding
import app.diff.ClickDispatcher
import audio.AudioStatusHolder
import player.SchoolViewHolder as PlayerAdapter
import androidx.core.content.ContextCompat as ResourceLoader
import app.ui.adapters.ItemDiffCallback
import app.ui.blocks.BlockDispatcher
import app.ui.files.bindFileIcon
import androidx.constraintlayout.widget.ConstraintSet as LayoutSpec
import views.ViewLookup
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.R
import com.branelor.chat.ui.models.MessageUI
import com.branelor.core.ui.customviews.TimeAgo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import androidx.recyclerview.widget.DiffUtil
import com.google.android.material.button.MaterialButton

/**
 * message, gravity and listener are fixed for the adapter, so every row gets the same flag state
 * and the same END-side styling, while playerAdapter and audioStatus are shared by all audio rows.
 */
class AttachmentAdapter(
    val viewModel: MessagesThreadViewModel2,
    val message: MessageUI,
    val gravity: ChatSide,
    val listener: AttachmentListener,
    val playerAdapter: PlayerAdapter,
    val audioStatus: AudioStatusHolder
) : ListAdapter<AttachmentUI, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Returns a layout id rather than an index, so onCreateViewHolder can switch on it directly.
     * Ordinal 2 maps to the image layout, ordinal 3 to the audio layout and every other ordinal to
     * the file layout, so reordering the enum changes which holder an item gets.
     */
    override fun getItemViewType(pos: Int): Int {
        return when (getItem(pos).attachmentType.ordinal) {
            2 -> R.layout.attachment_view_holder
            3 -> R.layout.audio_view_holder
            else -> R.layout.chat_view_holder_file
        }
    }

    /**
     * pos receives the view type from getItemViewType, one of the three layout ids. The file and
     * audio branches inflate without attaching and build ChatItemBinding by hand from the found
     * child views, and an unknown id falls back to an image holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): RecyclerView.ViewHolder {
        when (pos) {
            R.layout.attachment_view_holder -> {
                val binding = ClassInfoBinding.inflate(LayoutInflater.from(parent.context), parent)
                return ImageViewHolder(this, binding)
            }
            R.layout.chat_view_holder_file -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_view_holder_file, parent, false)
                // Looks up every child view; yields the id of the first one that is missing
                val missingId = run {
                    val optionsButton = ViewLookup.findChildViewById(R.id.b_options, view) as MaterialButton?
                        ?: return@run R.id.b_options
                    val cardView = ViewLookup.findChildViewById(R.id.card_view, view) as CardView?
                        ?: return@run R.id.card_view
                    val container = ViewLookup.findChildViewById(R.id.container, view) as ConstraintLayout?
                        ?: return@run R.id.container
                    val fileIcon = ViewLookup.findChildViewById(R.id.iv_file_icon, view) as ImageView?
                        ?: return@run R.id.iv_file_icon
                    val flaggedIcon = ViewLookup.findChildViewById(R.id.iv_flagged_icon, view) as ImageView?
                        ?: return@run R.id.iv_flagged_icon
                    val timestamp = ViewLookup.findChildViewById(R.id.timestamp, view) as TimeAgo?
                        ?: return@run R.id.timestamp
                    val fileName = ViewLookup.findChildViewById(R.id.tv_file_name, view) as TextView?
                        ?: return@run R.id.tv_file_name
                    val binding = ChatItemBinding(
                        view as ConstraintLayout,
                        optionsButton,
                        cardView,
                        container,
                        fileIcon,
                        flaggedIcon,
                        timestamp,
                        fileName,
                        9
                    )
                    // Because run is inline, this return leaves onCreateViewHolder itself, and the
                    // run block yields a value only when a lookup failed, so the throw below is
                    // reached only for a missing view.
                    return FileViewHolder(this, binding)
                }
                // Fails at creation with the name of the first missing view in lookup order; for
                // example, a layout lacking both the options button and the card view reports the
                // options button.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            R.layout.audio_view_holder -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.audio_view_holder, parent, false)
                // Looks up every child view; yields the id of the first one that is missing
                val missingId = run {
                    val toggleButton = ViewLookup.findChildViewById(R.id.media_toggle_image_btn, view) as ToggleButton?
                        ?: return@run R.id.media_toggle_image_btn
                    val seekBar = ViewLookup.findChildViewById(R.id.audio_seek_bar, view) as SeekBar?
                        ?: return@run R.id.audio_seek_bar
                    val optionsButton = ViewLookup.findChildViewById(R.id.b_options, view) as MaterialButton?
                        ?: return@run R.id.b_options
                    // b_options_sent must exist in the audio layout or creation fails, but the
                    // found view is not passed into the binding.
                    ViewLookup.findChildViewById(R.id.b_options_sent, view) as MaterialButton?
                        ?: return@run R.id.b_options_sent
                    val cardView = ViewLookup.findChildViewById(R.id.card_view, view) as CardView?
                        ?: return@run R.id.card_view
                    val root = view as ConstraintLayout
                    val container = ViewLookup.findChildViewById(R.id.container, view) as LinearLayout?
                        ?: return@run R.id.container
                    val flaggedIcon = ViewLookup.findChildViewById(R.id.iv_flagged_icon, view) as ImageView?
                        ?: return@run R.id.iv_flagged_icon
                    val timestamp = ViewLookup.findChildViewById(R.id.timestamp, view) as TimeAgo?
                        ?: return@run R.id.timestamp
                    val binding = ChatItemBinding(
                        root,
                        toggleButton,
                        seekBar,
                        optionsButton,
                        cardView,
                        container,
                        flaggedIcon,
                        timestamp,
                        8
                    )
                    return AudioViewHolder(this, binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val binding = ClassInfoBinding.inflate(LayoutInflater.from(parent.context), parent)
                return ImageViewHolder(this, binding)
            }
        }
    }

    /**
     * Branches on the holder's class, not the view type, and each branch reads adapter state
     * through holder.adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val item = getItem(pos)
        when (holder) {
            is ImageViewHolder -> {
                val owner = holder.adapter
                // Only END-side adapters hand a new ConstraintSet to BlockDispatcher together with
                // this holder.
                if (owner.gravity == ChatSide.END) {
                    BlockDispatcher(26, holder).invoke(LayoutSpec())
                }

                // The flag icon shows only when the message is flagged and flagDetails allows the
                // current user's role to see it, so a flagged message stays unmarked for a role
                // where isFlagVisible is false. The file and audio branches repeat this test.
                val binding = holder.binding
                (binding.ivFlaggedIcon as ImageView).visibility =
                    if (owner.message.isFlagged && owner.message.flagDetails.isFlagVisible(owner.viewModel.userRepository.currentUser.value.role)) View.VISIBLE else View.GONE

                (binding.timestamp as TimeAgo).visibility = View.GONE
                val altText = item.altText
                val imageView = (binding.imageView as ImageView).apply {
                    contentDescription = altText
                    item.apply {
                        layout(0, 0, 0, thumbnailHeight)
                    }
                }
                // Uses the thumbnail when it has any characters and otherwise the full url, so an
                // attachment without thumbnail text still shows the image.
                val thumbnail = item.thumbnail.takeIf { it.isNotEmpty() } ?: item.url
                // CenterInside runs before RoundedCorners, so the 8 dp corners are cut on the
                // already scaled bitmap.
                val request = Glide.with(imageView.context).load(thumbnail)
                    .transform(CenterInside(), RoundedCorners(AppUtils.dpToPx(8)))
                val placeholder = ResourceLoader.getDrawable(imageView.context, R.drawable.ic_image_placeholder)
                request.error(placeholder).into(imageView)
                imageView.setOnClickListener(ClickDispatcher(29, owner, holder))
                // The sent-options button is hidden but still gets a listener. Each options button
                // passes DocumentNameHolder the adapter, the item and a code that differs per
                // button and holder type: 2 and 3 here, 1 for files, 0 for audio.
                val optionsSent = binding.bOptionsSent as MaterialButton
                optionsSent.visibility = View.GONE
                (binding.optionsButton as MaterialButton).setOnClickListener(DocumentNameHolder(owner, item, 2))
                optionsSent.setOnClickListener(DocumentNameHolder(owner, item, 3))
            }
            is FileViewHolder -> {
                // The timestamp is given createdAt as text and description even though it starts
                // hidden, so it carries the right text if it is made visible later.
                val owner = holder.adapter
                (holder.binding.timestamp as TimeAgo).apply {
                    visibility = View.GONE
                    contentDescription = item.createdAt
                    text = item.createdAt
                }
                (holder.binding.contentView as TextView).text = item.fileName
                val optionsButton = holder.binding.optionsButton as MaterialButton
                optionsButton.setOnClickListener(DocumentNameHolder(owner, item, 1))
                // END-side file rows get the light primary card colour and lose their options
                // button.
                if (owner.gravity == ChatSide.END) {
                    val color = ContextCompat.getColor(
                        (holder.binding.root as ConstraintLayout).context,
                        R.color.app_primary_light
                    )
                    (holder.binding.cardView as CardView).setCardBackgroundColor(color)
                    optionsButton.visibility = View.GONE
                }
                (holder.binding.audioSeekBar as ConstraintLayout).setOnClickListener(ClickDispatcher(28, owner, holder))
                (holder.binding.ivFlaggedIcon as ImageView).visibility =
                    if (owner.message.isFlagged && owner.message.flagDetails.isFlagVisible(owner.viewModel.userRepository.currentUser.value.role)) View.VISIBLE else View.GONE

                // The binding properties are cast to the view types this layout supplies, so here
                // audioSeekBar is the clickable container and mediaCard is the file icon, whose
                // description is the MIME type.
                val mediaCard = holder.binding.mediaCard as ImageView
                mediaCard.contentDescription = item.mimeType
                mediaCard.bindFileIcon(item)
            }
            is AudioViewHolder -> {
                // Same timestamp handling as the file branch. Seek changes go to
                // FormV2EmailViewModel and toggle changes to AudioToggleListener, both built with
                // this adapter and holder so they share playerAdapter and audioStatus.
                val owner = holder.adapter
                (holder.binding.timestamp as TimeAgo).apply {
                    visibility = View.GONE
                    contentDescription = item.createdAt
                    text = item.createdAt
                }
                val optionsButton = holder.binding.optionsButton as MaterialButton
                optionsButton.setOnClickListener(DocumentNameHolder(owner, item, 0))
                if (owner.gravity == ChatSide.END) {
                    val color = ContextCompat.getColor(
                        (holder.binding.root as ConstraintLayout).context,
                        R.color.app_primary_light
                    )
                    (holder.binding.mediaCard as CardView).setCardBackgroundColor(color)
                    optionsButton.visibility = View.GONE
                }
                (holder.binding.contentView as LinearLayout).setOnClickListener(
                    ClickDispatcher(
                        27,
                        owner,
                        holder
                    )
                )
                (holder.binding.ivFlaggedIcon as ImageView).visibility =
                    if (owner.message.isFlagged && owner.message.flagDetails.isFlagVisible(owner.viewModel.userRepository.currentUser.value.role)) View.VISIBLE else View.GONE
                (holder.binding.audioSeekBar as SeekBar).setOnSeekBarChangeListener(
                    FormV2EmailViewModel(owner, holder)
                )
                (holder.binding.cardView as ToggleButton).setOnCheckedChangeListener(AudioToggleListener(item, owner, holder))
            }
        }
    }

    companion object {

        /**
         * Thumbnail height in pixels for 122 dp, computed once when the companion is first used.
         */
        val thumbnailHeight = AppUtils.dpToPx(122)

        /**
         * Kept in the companion because the ListAdapter superclass constructor needs it before any
         * instance exists.
         */
        val diffCallback = ItemDiffCallback(3) as DiffUtil.ItemCallback<AttachmentUI>
    }
}
