package app.classwork.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.app.R
import model.ClassworkItem

/**
 * STAND-IN for the first-commit adapter of this name (src/main/java/app/classwork/ui/ClassworkAdapter.kt),
 * a paging adapter of another item model and card binding (LearningActivityListItemBinding,
 * MediaMenuViewModel) that the first-commit ClassworkListFragment does not build. Drop it when that
 * adapter and the screen agree.
 *
 * Lists the section headers and the classwork rows the screen hands to [updateList]: a row shows
 * the title, the subject (a tap filters the list by it), the due date, the instructions and the
 * attachments by name (a tap opens the viewer at that file); "Download all" and the row's action
 * go to [onClassworkDownload] and [onClassworkClicked].
 */
class ClassworkAdapter(
    val viewModel: ClassworkViewModel,
    private val onClassworkClicked: (ClassworkItem) -> Unit,
    private val onClassworkDownload: (ClassworkItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val rows = mutableListOf<Any>()

    fun updateList(items: List<Any>) {
        rows.clear()
        rows.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position] is ClassworkItem) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 1) {
            LayoutInflater.from(parent.context).inflate(R.layout.item_classwork, parent, false)
        } else {
            TextView(parent.context).apply { setPadding(32, 24, 32, 8) }
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (row !is ClassworkItem) {
            (holder.itemView as TextView).text = row.toString()
            return
        }
        val view = holder.itemView
        val context = view.context
        view.findViewById<TextView>(R.id.classwork_item_title).text = row.title
        view.findViewById<TextView>(R.id.classwork_item_subject).apply {
            text = row.subject
            visibility = if (row.subject.isEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { viewModel.onAction(classwork.ClassworkPageAction.SubjectClicked(row.subject)) }
        }
        view.findViewById<TextView>(R.id.classwork_item_due).text =
            if (row.dueDate.isNullOrEmpty()) "" else context.getString(R.string.classwork_due, row.dueDate)
        view.findViewById<TextView>(R.id.classwork_item_text).text = row.instructions
        val files = view.findViewById<LinearLayout>(R.id.classwork_item_attachments)
        files.removeAllViews()
        row.attachmentsUi.forEachIndexed { index, attachment ->
            files.addView(TextView(context).apply {
                text = attachment.fileName
                setPadding(0, 8, 0, 8)
                setOnClickListener { viewModel.openAttachment(row, index) }
            })
        }
        view.findViewById<Button>(R.id.classwork_item_download).apply {
            visibility = if (row.attachmentsUi.isEmpty()) View.GONE else View.VISIBLE
            text = context.getString(R.string.classwork_download_all, row.attachmentsUi.size)
            setOnClickListener { onClassworkDownload(row) }
        }
        view.findViewById<Button>(R.id.classwork_item_action).apply {
            setText(if (row.isSubmitted) R.string.classwork_view_work else R.string.classwork_turn_in)
            setOnClickListener { onClassworkClicked(row) }
        }
    }
}
