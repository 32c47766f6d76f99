package app.documents.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.documents.onSearchQuery
import app.media.SearchViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ui.UiText
import breadcrumb.BreadCrumbItem
import com.branelor.core.ui.customviews.breadcrumb.BreadCrumbView
import app.documents.showDocumentOptions
import com.branelor.materials.documents.ui.DocumentsFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.documents.DocumentType
import app.documents.DocumentsViewModel
import com.branelor.app.R
import com.branelor.materials.documents.ui.models.Document
import com.branelor.materials.documents.ui.models.DocumentFile
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.google.android.material.textview.MaterialTextView

/**
 * STAND-IN for the first-commit adapter of the same name (src/main/java/app/documents/list), which
 * waits for the kind-merged LambdaDispatcher, ClickDispatcher, ItemCallbackDiff and
 * DocumentsFragmentCallback of other areas; it takes the lambda DocumentsFragment passes. Drop
 * this file when that adapter enters the build.
 *
 * Lists a folder's rows on the same two row layouts (file row, folder row) and view ids; a tap on a
 * row hands it to [onDocumentClick]; its button opens the row's options sheet.
 */
class DocumentListAdapter(
    private val viewModel: DocumentsViewModel,
    private val onDocumentClick: (Document) -> Unit,
) : ListAdapter<Document, DocumentListAdapter.RowHolder>(DIFF) {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is DocumentFile -> R.layout.document_file_row_v2
        else -> R.layout.document_folder_row_v2
    }

    /**
     * The toolbar's search: each query typed there (held by the activity's search view model) goes to
     * the documents' view model; and the breadcrumbs follow the path of open folders.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val fragment = FragmentManager.findFragment<DocumentsFragment>(recyclerView)
        val search = ViewModelProvider(fragment.requireActivity())[SearchViewModel::class.java]
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            (search.sourceState as StateFlow<*>).collect { query -> ((query as? UiText<*>)?.value as? String)?.let(viewModel::onSearchQuery) }
        }
        // The path of open folders as the breadcrumbs (a tapped crumb goes back to that folder).
        val crumbs = fragment.requireView().findViewById<BreadCrumbView>(R.id.breadCrumbs)
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            viewModel.folderList.collect { path ->
                // Shown once a folder is open, as BreadcrumbUpdateCoroutine does for its path.
                crumbs.isVisible = path.isNotEmpty()
                crumbs.setBreadCrumbList(path.map { BreadCrumbItem(it.folderId, it.folderName.orEmpty()) })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = getItem(position)
        val view = holder.itemView
        view.setOnClickListener { onDocumentClick(item) }
        // The row's button opens the document's options sheet.
        view.findViewById<View>(R.id.bDocumentAction).setOnClickListener {
            FragmentManager.findFragment<DocumentsFragment>(view).showDocumentOptions(viewModel.mapper.toDocumentOptions(item))
        }
        view.findViewById<View>(R.id.vInnerDocument).isVisible = false
        when (item) {
            is DocumentFile -> {
                view.findViewById<MaterialTextView>(R.id.tvDocumentName).text = item.name
                view.findViewById<MaterialTextView>(R.id.tvDocumentSize).apply {
                    text = item.fileSize
                    // Links have no size.
                    isVisible = !DocumentType.LINK.matches(item.fileExtension) && item.fileSize.isNotEmpty()
                }
            }
            is DocumentFolder -> {
                // A folder's Manage button is offered only to users who may manage documents.
                view.findViewById<View>(R.id.bDocumentAction).isInvisible = !viewModel.sharedPreferencesManager.canManageDocuments()
                view.findViewById<MaterialTextView>(R.id.tvFolderName).text = item.name
                view.findViewById<MaterialTextView>(R.id.tvFolderChildCount).text = view.context.getString(
                    if (item.itemsCount == 1) R.string.documents_folder_item_count else R.string.documents_folder_items_count,
                    item.itemsCount,
                )
            }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Document>() {
            override fun areItemsTheSame(oldItem: Document, newItem: Document): Boolean =
                oldItem::class == newItem::class && oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Document, newItem: Document): Boolean = oldItem == newItem
        }
    }
}
