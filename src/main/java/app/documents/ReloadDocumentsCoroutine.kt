/*
 * Sets the view state to the unexpected-error message and leaves the other setViewState arguments
 * at their defaults.
 */
package app.documents

import com.branelor.materials.documents.R
import com.branelor.materials.documents.ui.DocumentsFragment

suspend fun ReloadDocumentsCoroutine(
    documentsFragment: DocumentsFragment,
) {
    documentsFragment.viewModel.setViewState(message = R.string.error_with_unexpected_cases)
}
