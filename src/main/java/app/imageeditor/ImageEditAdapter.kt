package app.imageeditor

import analytics.tasks.AppUtils
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.attachments.AttachmentDialogAction
import app.bindings.ItemImageBinding
import app.media.ClickListenerAction
import app.tabs.TabClickLambda
import app.views.ItemImageAddBinding
import com.branelor.imageeditor.R
import com.bumptech.glide.b_2
import com.bumptech.glide.i_2
import s3.N_2
import s3.m0_2

/**
 * Shows one cell per ImageEdit, followed by an "Add" cell while the list is shorter than maxItems.
 */
internal class ImageEditAdapter(
    /**
     * The list of images that the adapter will display in the view holder.
     */
    private val list: List<ImageEdit>,
    /**
     * The view model of the image editor.
     */
    val viewModel: ImageEditViewModel,
    /**
     * The maximum number of items that can be displayed in the [ImageEditAdapter].
     */
    private val maxItems: Int,
    /**
     * Whether the [ImageEditAdapter] items are editable or not.
     */
    private val editable: Boolean,
    ) : N_2() {
    /**
     * The view type for the "Add" item.
     */
    private val addViewType = 1

    /**
     * Returns the number of items: the images plus the "Add" item, at most [maxItems].
     */
    override fun a(): Int {
        // The count is the images plus one "Add" cell, capped at maxItems. With maxItems 5: 3
        // images give 4, 4 images give 5, and 5 or more images give 5 with no "Add" cell.
        val itemCount = list.size + 1
        return if (itemCount < maxItems) list.size + 1
        else maxItems
    }

    /**
     * Returns the view type of the item at [position].
     */
    override fun c(position: Int): Int {
        // The slot right after the last image is the "Add" cell unless the list already holds
        // maxItems images. If there are more images than maxItems, the extra ones are never shown.
        return when {
            (position == list.size && list.size != maxItems) -> addViewType
            (position == list.size) -> -1
            else -> 0
        }
    }

    /**
     * Binds the item at [position] to [holder].
     */
    override fun h(holder: m0_2, position: Int) {
        when (holder.f) {
            0 -> {
                holder as ImageViewHolder
                val it = list[position]
                // The position is written back onto the item. ImeActionListener reads it from the
                // selected image to find the next one.
                it.position = position
                val callback = AttachmentDialogAction(7, this, it)
                // An item without a local file loads from imageWebUrl, otherwise from imageFile.
                // Both are sized to 76dp square.
                when (it.imageFile) {
                    null -> {
                        b_2.e(holder.binding.root.context)
                            .m(it.imageWebUrl)
                            .j(AppUtils.dpToPx(76), AppUtils.dpToPx(76))
                            .w(Cc.h_2(), true)
                            .E(holder.binding.imageIcon)
                    }
                    else -> {
                        b_2.e(holder.binding.root.context).apply {
                            i_2(H, this, Drawable::class.java, I)
                                .H(it.imageFile)
                                .s()
                                .d(vc.l.b)
                                .j(AppUtils.dpToPx(76), AppUtils.dpToPx(76))
                                .w(Cc.h_2(), true)
                                .E(holder.binding.imageIcon)
                        }
                    }
                }
                // The thumbnail marker shows only on editable items whose description is null or
                // empty.
                holder.binding.imageThumbnail.visibility =
                    if (editable && (it.imageDescription.isNullOrEmpty()))
                        View.VISIBLE
                    else View.GONE
                // Only selected items get the border_selection background. Nothing here sets any
                // other background.
                if (it.selected)
                    holder.binding.imageIcon.background =
                        a.a_2.o(
                            holder.binding.root.context,
                            R.drawable.border_selection
                        )
                // The description becomes the accessibility label and may be null.
                holder.binding.imageIcon.contentDescription = it.imageDescription
                holder.binding.container.setOnClickListener(ClickListenerAction(callback, 3))
            }
            addViewType -> {
                holder as AddViewHolder
                holder.binding.container.setOnClickListener(ClickListenerAction(TabClickLambda(position, 1, this), 2))
            }
        }
    }

    /**
     * Creates a new view holder of the given [viewType].
     */
    override fun j(parent: ViewGroup, viewType: Int): m0_2 {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            addViewType -> {
                val view = inflater.inflate(
                    R.layout.item_image_add,
                    parent,
                    false
                )
                val layout = view as ConstraintLayout
                // Fails fast, naming the missing resource, if item_image_add lacks imageViewAdd.
                if (Zk.l.m(R.id.imageViewAdd, view) as ImageView? == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.imageViewAdd)
                    )
                }
                val binding = ItemImageAddBinding(11, layout, layout)
                val holder = AddViewHolder(layout)
                holder.binding = binding
                return holder
            }
            else -> {
                val view = inflater.inflate(R.layout.item_image, parent, false)
                val layout = view as ConstraintLayout
                // Both views must be present in item_image before the binding is built. A missing
                // one throws with its resource name.
                val imageIcon = Zk.l.m(R.id.imageIcon, view) as ImageView?
                    ?: view.resources.getResourceName(R.id.imageIcon)
                        .let { it ->
                            throw NullPointerException(
                                "Missing required view with ID: " + it
                            )
                        }
                val imageThumbnail = Zk.l.m(R.id.imageThumbnail, view) as ImageView?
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
