package app.imageeditor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bindings.ItemImageBinding
import app.views.ItemImageAddBinding

/** A thumbnail of ImageEditAdapter (layout item_image); the adapter sets [binding] when it creates it. */
class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var binding: ItemImageBinding
}

/** The add cell of ImageEditAdapter (layout item_image_add); the adapter sets [binding] when it creates it. */
class AddViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var binding: ItemImageAddBinding
}
