/*
 * A true flag shows the empty-results text and hides the document list. A false flag does the
 * reverse.
 */
package app.documents

import app.media.ViewUtils
import databinding.ClassworkListBinding

suspend fun EmptyStateCoroutine(
    b: Boolean,
    classworkListBinding: ClassworkListBinding,
) {
    ViewUtils.setVisible(classworkListBinding.txtEmptyResults, b)
    ViewUtils.setVisible(classworkListBinding.rvDocumentsList, !b)
}
