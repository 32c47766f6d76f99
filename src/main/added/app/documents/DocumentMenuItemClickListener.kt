package app.documents

import android.view.MenuItem
import com.branelor.materials.documents.ui.DocumentPreviewFragment

/**
 * Stand-in for the first-commit DocumentMenuItemClickListener.kt (src/main/java/app/documents),
 * the toolbar options of the document preview (kind 0), the documents list and the chat thread:
 * they open DocumentsBottomSheetDialog, whose options wait for the kind-merged
 * DocumentsMenuClickListener/SwitchLambda, and the chat thread's screen. Here the preview's options
 * item is not handled (the tap does nothing). Drop it when the first-commit file comes in.
 */
class DocumentMenuItemClickListener(
    private val kind: Int,
    private val documentPreviewFragment: DocumentPreviewFragment,
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean = false
}
