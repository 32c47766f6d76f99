/*
 * Shows attachments as rows in a RecyclerView. onCreateViewHolder inflates a row and checks its
 * four child views. onBindViewHolder fills those views from the AttachmentUI at that position.
 * Taps go through AttachmentClickListener to the listener given to the constructor.
 */
package attachments.list

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import app.auth.login.AppConfig
import app.ui.adapters.ItemDiffCallback
import bindings.ActivityLogBinding
import com.branelor.attachments.ui.models.AttachmentUI
import android.view.LayoutInflater
import androidx.recyclerview.widget.DiffUtil
import com.google.android.material.button.MaterialButton
import androidx.viewbinding.ViewBindings

/**
 * An adapter showing each attachment's icon, file name and file size.
 */
class AttachmentAdapter(val listener: AttachmentListener) : ListAdapter<AttachmentUI, AttachmentViewHolder>(DIFF_CALLBACK as DiffUtil.ItemCallback<AttachmentUI>) {

    /**
     * Each text view's content description is the same string it shows, while the icon's content
     * description is the MIME type. The icon image itself comes from AppConfig.bindAttachmentIcon.
     */
    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        with (holder) {
            val s = getItem(position)
            with (binding) {
                with (icon as ImageView) {
                    contentDescription = s.mimeType
                    AppConfig.bindAttachmentIcon(this, s)
                }
                with (fileName as TextView) {
                    contentDescription = s.fileName
                    text = s.fileName
                }
                with (fileSize as TextView) {
                    contentDescription = s.fileSize
                    text = s.fileSize
                }
            }
            // Listeners are rebuilt on every bind, so each one captures the current item. Type 0
            // on the row ends in onAttachmentOpen, and type 1 on the button ends in
            // onAttachmentPreview.
            with (adapter) {
                (binding.itemLayout as ConstraintLayout).setOnClickListener(AttachmentClickListener(this, s, 0))
                (binding.button as MaterialButton).setOnClickListener(AttachmentClickListener(this, s, 1))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558489, parent, false)
        // Id of the child view that is looked up, reported if it is missing
        var id = 2131361993
        // Lookups run in the order button, icon, file name, file size. A null stops the chain at
        // the first missing view and falls through to the throw.
        val button = ViewBindings.findChildViewById<View>(view, 2131361993) as MaterialButton?
        if (button != null) {
            val layout = view as ConstraintLayout
            id = 2131362559
            val icon = ViewBindings.findChildViewById<View>(view, 2131362559) as ImageView?
            if (icon != null) {
                id = 2131363329
                val fileName = ViewBindings.findChildViewById<View>(view, 2131363329) as TextView?
                if (fileName != null) {
                    id = 2131363331
                    val fileSize = ViewBindings.findChildViewById<View>(view, 2131363331) as TextView?
                    if (fileSize != null) {
                        // The root ConstraintLayout is passed both as the binding root and as the
                        // item layout that onBindViewHolder uses for row taps.
                        return AttachmentViewHolder(this, ActivityLogBinding(layout, button, layout, icon, fileName, fileSize, 21))
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the button exists but the icon
        // does not, the error names the icon's id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    companion object {
        val DIFF_CALLBACK = ItemDiffCallback(10)
    }

}
