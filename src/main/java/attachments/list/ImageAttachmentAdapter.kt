/*
 * Shows image attachments in a RecyclerView, one image plus a separate click area per row. Views
 * are checked when rows are created. Bind sets accessibility text, loads the image through Glide
 * and wires two click listeners. Both listeners report to the AttachmentListener held by the
 * adapter.
 */
package attachments.list

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import analytics.tasks.AppUtils
import app.ui.adapters.ItemDiffCallback
import com.branelor.attachments.ui.models.AttachmentUI
import com.bumptech.glide.Glide
import android.view.LayoutInflater
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.load.resource.bitmap.CenterCrop as CropTransform
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import viewmodel.ViewModelLazyFactory
import androidx.viewbinding.ViewBindings

/**
 * An adapter showing image attachments with rounded corners.
 */
class ImageAttachmentAdapter(val listener: AttachmentListener) : ListAdapter<AttachmentUI, ImageAttachmentViewHolder>(DIFF_CALLBACK as DiffUtil.ItemCallback<AttachmentUI>) {

    override fun onBindViewHolder(holder: ImageAttachmentViewHolder, position: Int) {
        with (holder) {
            val s = getItem(position)
            val image = binding.image as ImageView
            with (image) {
                // Null or empty alt text falls back to the file name. For example, altText null
                // and fileName "a.png" gives "a.png".
                contentDescription = s.altText.orEmpty().ifEmpty { s.fileName }
                layout(0, 0, 0, imageHeight)
            }
            with (adapter) {
                // A tap on the image sends type 0, which ImageAttachmentClickListener maps to
                // onAttachmentOpen. The click area sends type 1, which maps to
                // onAttachmentDismiss.
                image.setOnClickListener(ImageAttachmentClickListener(this, s, 0))
                val s3 = s.url
                // The URL is center-cropped, then its corners are rounded by 8 dp. The placeholder
                // drawable shows until the load completes.
                Glide.with(image.context).load(s3)
                    .transform(CropTransform(), RoundedCornersTransform(AppUtils.dpToPx(8)))
                    .placeholder(ContextCompat.getDrawable(image.context, 2131231326))
                    .into(image)
                (binding.clickArea as View).setOnClickListener(ImageAttachmentClickListener(this, s, 1))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageAttachmentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558565, parent, false)
        // Id of the child view that is looked up, reported if it is missing
        var id = 2131361993
        // The click area is kept as a plain View, and the image is looked up only if the click
        // area exists.
        val clickArea = ViewBindings.findChildViewById<View>(view, 2131361993)
        if (clickArea != null) {
            id = 2131362518
            val image = ViewBindings.findChildViewById<View>(view, 2131362518) as ImageView?
            if (image != null) {
                val layout = view as ConstraintLayout
                return ImageAttachmentViewHolder(this, ViewModelLazyFactory(layout, clickArea, image, 21))
            }
        }
        // Reached when either lookup returned null, and id names the one that was missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    companion object {
        /**
         * Fixed height for each bound image, converted once from 122 dp to pixels.
         */
        val imageHeight: Int = AppUtils.dpToPx(122)
        val DIFF_CALLBACK = ItemDiffCallback(11)
    }

}
