/*
 * Shows a list of AttachmentUI items as image rows. Each bind loads a picture with Glide, rounds
 * the row's frame and routes clicks through the holder's callback to the listener given to the
 * adapter. submitList replaces the held list and redraws every row.
 */
package app.attachments.upload

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import analytics.tasks.AppUtils
import com.branelor.attachments.R
import com.branelor.attachments.ui.models.AttachmentUI
import com.bumptech.glide.Glide
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.ShapeAppearanceModel

class AttachmentAdapter(
    private val clickListener: (AttachmentUI) -> Unit,
) : RecyclerView.Adapter<AttachmentViewHolder>() {

    private val items = ArrayList<AttachmentUI>()
    private val hasStableIds = true

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        items[position].let { attachmentUI ->
            val imageView = holder.itemView.findViewById<ImageView>(R.id.item_attachment_image)
            val frameLayout = holder.itemView.findViewById<MaskableFrameLayout>(R.id.item_attachment_frame)

            // The 8 dp radius is converted to pixels on every bind, so the corners follow the
            // screen density.
            val shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(AppUtils.dpToPx(8).toFloat())
                .build()

            frameLayout.shapeAppearanceModel = shapeAppearanceModel

            Glide.with(imageView)
                .load(attachmentUI.thumbnailUrl?.takeIf { it.isNotEmpty() } ?: attachmentUI.url)
                .into(imageView)

            imageView.contentDescription = attachmentUI.altText

            // Set again on every bind, so a recycled row reports the item it now shows, not the
            // one it was created for.
            holder.itemView.setOnClickListener {
                holder.clickListener(attachmentUI)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AttachmentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_attachment, parent, false)) { clickListener(it) }

    /**
     * Replaces all items, then notifies that the whole list changed.
     */
    fun submitList(list: List<AttachmentUI>) {
        items.clear()
        // Elements are copied into items, so later changes to the caller's list show only after
        // another submitList.
        items.addAll(list)
        notifyDataSetChanged()
    }
}
