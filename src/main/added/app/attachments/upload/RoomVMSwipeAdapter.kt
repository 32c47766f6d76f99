/*
 * Shows a single attachment as a one-page list. The page's layout is inflated from the given
 * context. The file name always shows, and the picture is loaded with Glide only for images.
 */
package app.attachments.upload

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.attachments.R
import com.branelor.attachments.ui.models.AttachmentUI
import com.bumptech.glide.Glide

/**
 * Shows one attachment: an image's picture (from its address), and the file's name under it.
 */
class RoomVMSwipeAdapter(
    private val context: Context,
    private val attachment: AttachmentUI,
) : RecyclerView.Adapter<RoomVMSwipeAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.attachment_page_image)
        val name: TextView = view.findViewById(R.id.attachment_page_name)
    }

    /**
     * The adapter holds exactly one attachment, so it always has one page.
     */
    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(context).inflate(R.layout.attachment_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.name.text = attachment.fileName
        // The name is also what accessibility services read aloud.
        holder.name.contentDescription = attachment.fileName
        // The MIME type's "image/" prefix decides. Any other type hides the picture with GONE, so
        // it takes no space.
        val isImage = attachment.mimeType.startsWith("image/")
        holder.image.visibility = if (isImage) View.VISIBLE else View.GONE
        if (isImage && attachment.url.isNotEmpty()) {
            // The CDN address is used when present, else the plain URL. An empty URL skips
            // loading.
            Glide.with(context).load(attachment.cdnUrl ?: attachment.url).into(holder.image)
        }
    }
}
