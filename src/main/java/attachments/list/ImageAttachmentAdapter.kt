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
import com.google.android.gms.internal.measurement.H0_2
import images.CropTransform
import transformations.RoundedCornersTransform
import viewmodel.ViewModelLazyFactory
import Zk.l

/**
 * An adapter showing image attachments with rounded corners.
 */
class ImageAttachmentAdapter(val listener: AttachmentListener) : ListAdapter<AttachmentUI, ImageAttachmentViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: ImageAttachmentViewHolder, position: Int) {
        with (holder) {
            val s = getItem(position)
            val image = binding.image as ImageView
            with (image) {
                // Alt text is preferred, and an empty one falls back to the file name.
                contentDescription = s.altText.ifEmpty { s.fileName }
                // Gives the view zero width and imageHeight before the image loads; a later layout
                // pass can replace these bounds.
                layout(0, 0, 0, imageHeight)
            }
            with (adapter) {
                image.setOnClickListener(ImageAttachmentClickListener(this, s, 0))
                val s3 = s.url
                // Transforms apply in order: crop first, then 8 dp rounded corners on the cropped
                // result.
                Glide.with(image.context).load(s3)
                    .transform(CropTransform(), RoundedCornersTransform(AppUtils.dpToPx(8)))
                    .l(ContextCompat.getDrawable(image.context, 2131231326))
                    .into(image)
                (binding.clickArea as View).setOnClickListener(ImageAttachmentClickListener(this, s, 1))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageAttachmentViewHolder {
        val view = H0_2.j(parent, 2131558565, parent, false)
        // Id of the child view that is looked up, reported if it is missing
        var id = 2131361993
        // clickArea only has to exist; it is not cast to a specific view type.
        val clickArea = l.m(2131361993, view)
        if (clickArea != null) {
            id = 2131362518
            val image = l.m(2131362518, view) as ImageView?
            if (image != null) {
                val layout = view as ConstraintLayout
                return ImageAttachmentViewHolder(this, ViewModelLazyFactory(layout, clickArea, image, 21))
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    companion object {
        val imageHeight: Int = AppUtils.dpToPx(122)
        val DIFF_CALLBACK = ItemDiffCallback(11)
    }

}
