/*
 * Lists attachments as plain text rows: each submitted list is diffed through Diff, which matches
 * rows by id and rebinds only rows whose contents changed, and each bound row shows its
 * attachment's file name in a padded TextView.
 */
package files

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.branelor.attachments.ui.models.AttachmentUI

/** The files of an announcement, one name a row. */
class FileAdapter : ListAdapter<AttachmentUI, FileAdapter.Row>(Diff) {
    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(TextView(parent.context).apply { setPadding(0, 8, 0, 8) })

    override fun onBindViewHolder(holder: Row, position: Int) {
        holder.text.text = getItem(position).fileName
    }

    private object Diff : DiffUtil.ItemCallback<AttachmentUI>() {
        /**
         * Rows are matched by id, so an attachment whose other fields change is rebound in place
         * rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: AttachmentUI, newItem: AttachmentUI) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: AttachmentUI, newItem: AttachmentUI) = oldItem == newItem
    }
}
