/*
 * Lists attachments: onCreateViewHolder inflates a row, finds its remove button, type icon, name
 * and size views, and wraps them in ViewModelLazy inside an AttachmentViewHolder; onBindViewHolder
 * then fills those views from the AttachmentUI at each position. The icon is first chosen from
 * DocumentType.resolve on the mime type, then replaced by a fileType-based choice when fileType is
 * set. The remove button gets an ActionClickListener built from the holder's adapter, the item,
 * kind and the constant 2.
 */
package dorneza

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.classwork.ui.ActionClickListener
import com.branelor.attachments.ui.models.AttachmentUI
import com.bumptech.glide.Glide
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import app.diff.ItemCallbackDiff
import app.documents.DocumentType
import app.forms.details.FormV2ViewModel
import com.bumptech.glide.load.resource.bitmap.CenterCrop as CenterCropTransform
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import layoutbindings.ViewModelLazy
import recycler.AdapterBase
import recycler.BaseViewHolder
import analytics.tasks.AppUtils
import views.ViewFinder

/**
 * An adapter for displaying a list of attachments.
 *
 * This adapter binds each attachment's name, size and type icon to the RecyclerView and
 * hands clicks on the attachment's button to an [ActionClickListener]. It uses a DiffUtil
 * callback to efficiently update the list when the underlying data changes.
 *
 * @property viewModel The form's ViewModel.
 * @property kind An integer passed on to the click listener, used to differentiate actions.
 */
class AttachmentAdapter(
    val viewModel: FormV2ViewModel,
    val kind: Int,
) : AdapterBase<AttachmentUI, BaseViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * One instance, shared by every adapter of this class, is passed to AdapterBase's
         * constructor.
         */
        val DIFF_CALLBACK = ItemCallbackDiff<AttachmentUI>(8)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        // Inflate the attachment row and look up each of its views, reporting the first missing one
        val view = LayoutInflater.from(parent.context).inflate(2131558543, parent, false)
        // Tracks the ID being looked up, so the exception below names the first missing view; e.g.
        // if the icon lookup fails, this holds the icon's ID.
        var missingId = 2131361993
        val removeButton = ViewFinder.findChildViewById(2131361993, view) as AppCompatImageButton?
        if (removeButton != null) {
            val layout = view as ConstraintLayout
            missingId = 2131362559
            val typeIcon = ViewFinder.findChildViewById(2131362559, view) as ImageView?
            if (typeIcon != null) {
                missingId = 2131363329
                val fileName = ViewFinder.findChildViewById(2131363329, view) as TextView?
                if (fileName != null) {
                    missingId = 2131363331
                    val fileSize = ViewFinder.findChildViewById(2131363331, view) as TextView?
                    if (fileSize != null) {
                        return AttachmentViewHolder(
                            this@AttachmentAdapter,
                            ViewModelLazy(layout, removeButton, typeIcon, fileName, fileSize, 10)
                        )
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into a
        // readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // onCreateViewHolder returns only AttachmentViewHolder, so this cast holds for every
        // holder this adapter created.
        holder as AttachmentViewHolder
        val item = getItem(position)
        with(holder.binding) {
            (fileName as TextView).text = item.fileName
            // Integer division truncates: 800 bytes shows 0 KB, 1,048,575 bytes shows 1023 KB, and
            // 5,000,000 bytes gives 4882 KB, which is shown as 4882 / 1024 = 4 MB.
            val fileSizeKb = item.fileSize.toLong() / 1024
            (fileSize as TextView).text = if (fileSizeKb < 1024) {
                "$fileSizeKb KB"
            } else {
                "${fileSizeKb / 1024} MB"
            }
            (removeButton as AppCompatImageButton).setOnClickListener(
                ActionClickListener(holder.adapter, item, kind, 2)
            )
            val mimeType = item.mimeType
            val typeIcon = this.typeIcon as ImageView
            // This description is replaced by the file name further down, so the mime type is not
            // what remains after binding.
            typeIcon.contentDescription = mimeType

            // IMAGE, DOC and PDF each get their own drawable; any other resolved type gets the
            // fallback drawable, which the fileType else branch also uses.
            if (DocumentType.resolve(item.mimeType) == DocumentType.IMAGE) {
                typeIcon.setImageDrawable(
                    ContextCompat.getDrawable((root as ConstraintLayout).context, 2131231266)
                )
            } else if (DocumentType.resolve(item.mimeType) == DocumentType.DOC) {
                typeIcon.setImageDrawable(
                    ContextCompat.getDrawable((root as ConstraintLayout).context, 2131231148)
                )
            } else if (DocumentType.resolve(item.mimeType) == DocumentType.PDF) {
                typeIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        (root as ConstraintLayout).context,
                        2131231264
                    )
                )
            } else {
                typeIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        (root as ConstraintLayout).context,
                        2131231198
                    )
                )
            }
            typeIcon.contentDescription = item.fileName

            // Picks the icon by the file type's position in DocumentType; no file type leaves it as is
            when (item.fileType?.ordinal) {
                null -> {}
                // Branches key on enum ordinals, so reordering or inserting constants in
                // fileType's enum changes which icon each type gets.
                2 -> typeIcon.setImageResource(2131231263)
                // Same drawable as the DOC branch of the mime-type chain.
                3 -> typeIcon.setImageResource(2131231148)
                4 -> typeIcon.setImageResource(2131231339)
                5 -> typeIcon.setImageResource(2131231271)
                6 -> {
                    // Loads the thumbnail, or url when the thumbnail is empty, center-crops it and
                    // then rounds its corners by 4 dp converted with AppUtils.dpToPx; if loading
                    // fails the error drawable is shown, and dontAnimate skips Glide's transition.
                    Glide
                        .with(typeIcon.context)
                        .load(item.thumbnail.takeIf { it.isNotEmpty() } ?: item.url)
                        .dontAnimate()
                        .transform(
                            CenterCropTransform(),
                            RoundedCornersTransform(AppUtils.dpToPx(4))
                        )
                        .error(2131231209)
                        .into(typeIcon)
                }

                10 -> {
                    // The icon here depends only on whether AppUtils.isValidUrl accepts item.url.
                    if (AppUtils.isValidUrl(item.url)) {
                        typeIcon.setImageResource(2131231200)
                    } else {
                        typeIcon.setImageResource(2131231218)
                    }
                }

                else -> typeIcon.setImageResource(2131231198)
            }
        }
    }
}
