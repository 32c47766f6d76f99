package editor

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import utils.ImageUtils

/** The image editor's thumbnails: one square a image, the selected one fully opaque; a tap selects. */
class ThumbnailAdapter(
    private val images: List<EditorImage>,
    private val selectedPosition: Int,
    private val onSelect: (Int) -> Unit
) : RecyclerView.Adapter<ThumbnailAdapter.Holder>() {

    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val size = ImageUtils.dpToPx(64)
        val imageView = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size).apply {
                marginEnd = ImageUtils.dpToPx(8)
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return Holder(imageView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val image = images[position]
        holder.imageView.alpha = if (position == selectedPosition) 1f else 0.5f
        holder.imageView.isSelected = position == selectedPosition
        holder.imageView.contentDescription = image.altDescriptionId
        Glide.with(holder.imageView).load(image.uri ?: image.imageUri).into(holder.imageView)
        holder.imageView.setOnClickListener { onSelect(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = images.size
}
