/*
 * Shows or hides the breadcrumb bar and back button together, and sets the document list's bottom
 * padding to match.
 */
package app.documents

import app.media.ViewUtils
import com.branelor.materials.documents.R
import com.branelor.materials.documents.ui.DocumentsFragment
import databinding.ClassworkListBinding

suspend fun BreadcrumbVisibilityCoroutine(
    b: Boolean,
    classworkListBinding: ClassworkListBinding,
    documentsFragment: DocumentsFragment,
) {
    ViewUtils.setVisible(classworkListBinding.tabFolderStack, b)
    ViewUtils.setVisible(classworkListBinding.fabDocumentsBack, b)
    // Left, top and right padding are fixed pixel values. The bottom uses
    // calendar_list_margin_bottom while the bar is shown and activity_margin otherwise, and
    // getDimension's float result is truncated to Int.
    classworkListBinding.rvDocumentsList.setPadding(20, 16, 20, documentsFragment.requireContext().resources.getDimension(if (b) R.dimen.calendar_list_margin_bottom else R.dimen.activity_margin).toInt())
}
