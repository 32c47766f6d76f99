/*
 * Feeds a RecyclerView with one thumbnail cell per ImageEdit in list, followed by a trailing "Add"
 * cell, with at most maxItems cells in total. getItemCount sets how many cells exist.
 * getItemViewType marks the cell after the last image as Add only while the list is below the cap.
 * onCreateViewHolder inflates and checks the matching layout, and onBindViewHolder loads
 * thumbnails with Glide and sets click listeners. Binding writes each cell's index back into its
 * ImageEdit, so the adapter and its callers share those items as mutable state.
 */
package app.imageeditor

import analytics.tasks.AppUtils
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import dialogs.AttachmentDialogAction
import app.bindings.ItemImageBinding
import app.media.ClickListenerAction
import app.tabs.TabClickLambda
import app.views.ItemImageAddBinding
import com.branelor.imageeditor.R
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import editor.ImageEditorViewModel

internal class ImageEditAdapter(
    /**
     * The list of images that the adapter will display in the view holder.
     */
    private val list: List<ImageEdit>,
    /**
     * The view model of the image editor.
     */
    val viewModel: ImageEditorViewModel,
    /**
     * The maximum number of items that can be displayed in the [ImageEditAdapter].
     */
    private val maxItems: Int,
    /**
     * Whether the [ImageEditAdapter] items are editable or not.
     */
    private val editable: Boolean,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The view type for the "Add" item.
     */
    private val addViewType = 1

    /**
     * Returns the number of items: the images plus the "Add" item, at most [maxItems].
     */
    override fun getItemCount(): Int {
        val itemCount = list.size + 1
        // For example, with maxItems 5, three images give 4 cells (three images plus Add), four
        // images give 5, and five images also give 5, which leaves no room for Add; longer lists
        // are cut to maxItems.
        return if (itemCount < maxItems) list.size + 1
        else maxItems
    }

    /**
     * Returns the view type of the item at [position].
     */
    override fun getItemViewType(position: Int): Int {
        // Only the cell just past the last image gets the Add type, and only while the list is
        // below maxItems; images get type 0. Type -1 matches no branch in onBindViewHolder.
        return when {
            (position == list.size && list.size != maxItems) -> addViewType
            (position == list.size) -> -1
            else -> 0
        }
    }

    /**
     * Binds the item at [position] to [holder].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                holder as ImageViewHolder
                val it = list[position]
                // Stores the adapter index on the shared item. ImeActionListener reads the
                // selected image's position and adds one to choose the next image, so this value
                // must match the index in the list.
                it.position = position
                val callback = AttachmentDialogAction(7, this, it)
                // Items with no local file load from imageWebUrl instead; both branches decode to
                // a 76dp square with a centre crop.
                when (it.imageFile) {
                    null -> {
                        Glide.with(holder.binding.root.context)
                            .load(it.imageWebUrl)
                            .override(AppUtils.dpToPx(76), AppUtils.dpToPx(76))
                            .transform(CenterCrop())
                            .into(holder.binding.imageIcon)
                    }
                    else -> {
                        // Local files bypass Glide's memory and disk caches, so a file that has
                        // changed since its last load is decoded again rather than served from a
                        // cached copy.
                        Glide.with(holder.binding.root.context).apply {
                            `as`(Drawable::class.java)
                                .load(it.imageFile)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(AppUtils.dpToPx(76), AppUtils.dpToPx(76))
                                .transform(CenterCrop())
                                .into(holder.binding.imageIcon)
                        }
                    }
                }
                // The thumbnail marker shows only in editable mode, for images whose description
                // is null or empty; GONE is set explicitly because recycled holders keep the
                // previous item's visibility.
                holder.binding.imageThumbnail.visibility =
                    if (editable && (it.imageDescription.isNullOrEmpty()))
                        View.VISIBLE
                    else View.GONE
                // Only selected items get the border_selection background. Other items have their
                // background cleared.
                if (it.selected)
                    holder.binding.imageIcon.background =
                        AppCompatResources.getDrawable(
                            holder.binding.root.context,
                            R.drawable.border_selection
                        )
                else holder.binding.imageIcon.background = null
                holder.binding.imageIcon.contentDescription = it.imageDescription
                // The listener is replaced on every bind, so the callback always holds the item
                // now shown rather than one from a recycled cell.
                holder.binding.container.setOnClickListener(ClickListenerAction(callback, 3))
            }
            addViewType -> {
                holder as AddViewHolder
                // The captured position equals list.size at bind time.
                holder.binding.container.setOnClickListener(ClickListenerAction(TabClickLambda(position, 1, this), 2))
            }
        }
    }

    /**
     * Creates a new view holder of the given [viewType].
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            addViewType -> {
                // attachToRoot is false because RecyclerView attaches the view to parent itself.
                val view = inflater.inflate(
                    R.layout.item_image_add,
                    parent,
                    false
                )
                val layout = view as ConstraintLayout
                // Fails at once, naming the resource, if the layout lacks imageViewAdd.
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.imageViewAdd) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.imageViewAdd)
                    )
                }
                val binding = ItemImageAddBinding(11, layout, layout)
                val holder = AddViewHolder(layout)
                // onBindViewHolder reads binding, so a holder is usable only after this
                // assignment.
                holder.binding = binding
                return holder
            }
            else -> {
                val view = inflater.inflate(R.layout.item_image, parent, false)
                val layout = view as ConstraintLayout
                // Both image views are required; a missing one throws NullPointerException naming
                // its ID.
                val imageIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.imageIcon)
                    ?: view.resources.getResourceName(R.id.imageIcon)
                        .let { it ->
                            throw NullPointerException(
                                "Missing required view with ID: " + it
                            )
                        }
                val imageThumbnail = ViewBindings.findChildViewById<ImageView>(view, R.id.imageThumbnail)
                    ?: view.resources.getResourceName(R.id.imageThumbnail)
                        .let { it ->
                            throw NullPointerException(
                                "Missing required view with ID: " + it
                            )
                        }
                val binding = ItemImageBinding(
                    25,
                    layout,
                    layout,
                    imageIcon,
                    imageThumbnail
                )
                val holder = ImageViewHolder(layout)
                holder.binding = binding
                return holder
            }
        }
    }
}
