/*
 * Shows Document items in a RecyclerView as either file rows or folder rows. getItemViewType picks
 * the row layout from the item's class, onCreateViewHolder inflates that layout and builds the
 * matching holder, and onBindViewHolder fills the holder and wires its clicks. File-row taps and
 * the folder manage button send event objects to the fragment callback. Folder name and count taps
 * go through the folder holder's onFolderClick with the folder id. Whether the manage button is
 * offered is read once, when the adapter is built.
 */
package app.documents.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.bindings.DocumentFileRowV2Binding
import app.classwork.ui.LambdaDispatcher
import app.diff.ClickDispatcher
import app.diff.ItemCallbackDiff
import app.documents.DocumentsFragmentCallback
import app.documents.DocumentsViewModel
import app.documents.events.DocumentFolderUI
import actions.ShareFileEvent
import app.documents.DocumentType
import app.layouts.DocumentFolderRowV2Binding
import recycler.AdapterBase
import recycler.BaseViewHolder
import views.ViewFinder
import app.views.setFileIcon
import com.branelor.materials.documents.ui.models.Document
import com.branelor.materials.documents.ui.models.DocumentFile
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

class DocumentListAdapter(
    val viewModel: DocumentsViewModel,
    documentClickListener: DocumentsFragmentCallback
) :
    AdapterBase<Document, BaseViewHolder>(DIFF_CALLBACK) {

    /**
     * The fragment callback is stored as a plain (Any) -> Unit, so it must be a function type;
     * every row event is passed through this one function and told apart by its type.
     */
    private val clickListener: (Any) -> Unit = documentClickListener
    /**
     * Read only at construction, so a later change in permission shows only after a new adapter is
     * created.
     */
    private val canManage = viewModel.sharedPreferencesManager.canManageDocuments()

    companion object {
        val DIFF_CALLBACK = ItemCallbackDiff<Document>(11)
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a DocumentFile gets the folder type, not only DocumentFolder; the
        // returned value is also the layout that onCreateViewHolder inflates for it.
        return when (getItem(position)) {
            // file row layout
            is DocumentFile -> 2131558493
            // folder row layout
            else -> 2131558494
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val model = getItem(position)

        when (holder) {
            is DocumentFileViewHolder -> with(holder) {
                // The cast holds because file holders are only created for the DocumentFile view
                // type.
                val item = model as DocumentFile
                with(binding) {
                    (firstView as MaterialButton).apply {
                        // The check is a case-insensitive substring match, so "html", "HTM" and
                        // "xhtml" all hide the button.
                        isVisible = !item.fileExtension.lowercase().contains("htm")
                        setOnClickListener {
                            // The button sends a DocumentFolderUI wrapping the file, while a tap
                            // anywhere else on the row sends a ShareFileEvent.
                            clickListener(DocumentFolderUI(item))
                        }
                    }
                    (root as ConstraintLayout).setOnClickListener {
                        clickListener(ShareFileEvent(item))
                    }
                    (fifthView as View).isVisible = item.childFile && item.parentFolder
                    (thirdView as MaterialTextView).text = item.name
                    (secondView as AppCompatImageView).setFileIcon(item.fileExtension)
                    item.fileSize.also {
                        val tvFileSize = fourthView as MaterialTextView
                        tvFileSize.text = it

                        // The size text is set even when the view is hidden; it is hidden when the
                        // extension matches LINK by either the type check or the extension check.
                        tvFileSize.isVisible =
                            !DocumentType.LINK.hasType(item.fileExtension) && !DocumentType.LINK.hasExtension(item.fileExtension)
                    }
                }
            }

            is FolderViewHolder -> with(holder) {
                // Folder holders are created for every non-file view type, so a non-file item that
                // is not a DocumentFolder would fail this cast.
                val item = model as DocumentFolder
                with(binding) {
                    // The action button is only offered to users who may manage documents
                    if (canManage) {
                        (bManageSection as MaterialButton).apply {
                            // isInvisible keeps the button's space in the layout. The button shows
                            // when either flag is set: childFile false with rootDirectory true
                            // gives visible, and both false gives hidden.
                            isInvisible = !item.childFile && !item.rootDirectory
                            // A new dispatcher is attached on each bind, so a recycled holder
                            // reports the item it currently shows.
                            setOnClickListener(ClickDispatcher(5, clickListener, item))
                        }
                    } else {
                        (bManageSection as MaterialButton).apply {
                            // Without permission the button is always hidden, and it still keeps
                            // its space so the row layout does not shift.
                            isInvisible = true
                        }
                    }

                    (vMoveFileToFolder as View).isVisible = item.childFile && item.parentFolder
                    // A count of exactly 1 uses one string and every other count, including 0,
                    // uses the other; both receive the count as a format argument.
                    val folderItemCount = when (item.itemsCount) {
                        1 -> (root as ConstraintLayout).context.getString(2132017575, item.itemsCount)
                        else -> (root as ConstraintLayout).context.getString(2132017576, item.itemsCount)
                    }
                    (tvFolderName as MaterialTextView).apply {
                        text = item.name
                        setOnClickListener {
                            // Name and count taps call the holder's onFolderClick with the folder
                            // id, rather than the fragment callback used by the manage button.
                            holder.onFolderClick(item.folderId)
                        }
                    }
                    (tvFolderChildCount as MaterialTextView).text = folderItemCount
                    (tvFolderChildCount as MaterialTextView).apply {
                        // This is the same condition as the manage button, but here isVisible
                        // removes the view from the layout when it is false.
                        isVisible = item.childFile || item.rootDirectory

                        setOnClickListener {
                            holder.onFolderClick(item.folderId)
                        }
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Only the file layout gets a file holder; every other view type falls through to the
        // folder layout below.
        if (viewType == 2131558493) {
            val view = LayoutInflater.from(parent.context).inflate(2131558493, parent, false)
            // Tracks the child view looked up last, reported when it is missing
            var missingId = 2131362055
            val actionButton = ViewFinder.findChildViewById(missingId, view) as MaterialButton?
            if (actionButton != null) {
                missingId = 2131362520
                val fileIcon = ViewFinder.findChildViewById(missingId, view) as AppCompatImageView?
                if (fileIcon != null) {
                    missingId = 2131363494
                    val fileName = ViewFinder.findChildViewById(missingId, view) as MaterialTextView?
                    if (fileName != null) {
                        missingId = 2131363495
                        val fileSize = ViewFinder.findChildViewById(missingId, view) as MaterialTextView?
                        if (fileSize != null) {
                            missingId = 2131363534
                            val innerDoc = ViewFinder.findChildViewById(missingId, view)
                            if (innerDoc != null) {
                                val binding = DocumentFileRowV2Binding(
                                    view as ConstraintLayout,
                                    actionButton,
                                    fileIcon,
                                    fileName,
                                    fileSize,
                                    innerDoc,
                                    7
                                )
                                return DocumentFileViewHolder(binding)
                            }
                        }
                    }
                }
            }
            // Reached only when one of the nested lookups returns null, because a binding needs
            // all five child views.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        val view = LayoutInflater.from(parent.context).inflate(2131558494, parent, false)
        var missingId = 2131362055
        val actionButton = ViewFinder.findChildViewById(missingId, view) as MaterialButton?
        if (actionButton != null) {
            missingId = 2131362521
            // The icon is looked up only to confirm that it exists; the folder binding does not
            // take it.
            if ((ViewFinder.findChildViewById(missingId, view) as AppCompatImageView?) != null) {
                missingId = 2131363496
                val childCount = ViewFinder.findChildViewById(missingId, view) as MaterialTextView?
                if (childCount != null) {
                    missingId = 2131363497
                    val folderName = ViewFinder.findChildViewById(missingId, view) as MaterialTextView?
                    if (folderName != null) {
                        missingId = 2131363534
                        val innerDoc = ViewFinder.findChildViewById(missingId, view)
                        if (innerDoc != null) {
                            val binding = DocumentFolderRowV2Binding(
                                view as ConstraintLayout,
                                actionButton,
                                childCount,
                                folderName,
                                innerDoc,
                                9
                            )
                            // Folder name and count taps go to a LambdaDispatcher built with this
                            // adapter.
                            return FolderViewHolder(
                                binding = binding,
                                requestDirectory = LambdaDispatcher(
                                    7,
                                    this
                                )
                            )
                        }
                    }
                }
            }
        }
        // As in the file branch, this is reached only when a lookup failed, and missingId names
        // that view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
