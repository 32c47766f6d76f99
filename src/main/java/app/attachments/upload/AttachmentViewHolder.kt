/*
 * Row holder that keeps the row view and the callback the adapter calls on click.
 */
package app.attachments.upload

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.branelor.attachments.ui.models.AttachmentUI

class AttachmentViewHolder(
    itemView: View,
     val clickListener: (AttachmentUI) -> Unit
) : RecyclerView.ViewHolder(itemView)
