package pager

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.gallery.GalleryPageBinding
import app.gallery.GalleryPageHolder
import app.gallery.ZoomageBitmapTarget
import com.bumptech.glide.RequestManager

/**
 * The gallery's pages: one zoomable image per address, loaded as a bitmap into the page's
 * ZoomageBitmapTarget (portrait images get padding and rounded corners).
 */
class ImagePagerAdapter(
    private val urls: Array<out String>,
    private val requestManager: RequestManager,
) : RecyclerView.Adapter<GalleryPageHolder>() {

    override fun getItemCount(): Int = urls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPageHolder =
        GalleryPageHolder(GalleryPageBinding.inflate(parent))

    override fun onBindViewHolder(holder: GalleryPageHolder, position: Int) {
        holder.binding.photoView.contentDescription = urls[position].substringAfterLast('/')
        requestManager.asBitmap().load(urls[position]).into(ZoomageBitmapTarget(holder, holder.binding.photoView))
    }
}
