/*
 * Loads one document's details for DocumentDetailsViewModel. It sets the view state to loading and
 * asks getFileInfo for the document. On error it emits an error view state, logs the id and stops.
 * On success it clears the view state and copies the result's owner and fields into a
 * DocumentDetail, with the update date run through AppConfig.formatDate. It then emits that detail
 * on documentDetail.
 */
package app.documents

import app.auth.login.AppConfig
import app.documents.data.DocumentDetailModel
import results.SuccessResult
import logging.Logging
import app.results.isError
import com.branelor.core.ui.ViewState
import com.branelor.materials.documents.ui.models.DocumentDetail
import com.branelor.materials.documents.ui.models.Owner

/**
 * Coroutine that fetches document info via the getFileInfo use-case and
 * emits the resulting view state and document details to the viewModel.
 */
class DocumentDetailLoadCoroutine(
    private val viewModel: DocumentDetailsViewModel,
    private val documentId: String,
) {

    suspend operator fun invoke() {
        viewModel.viewState.emit(ViewState(isLoading = true))

        val result = viewModel.getFileInfo.execute(documentId)

        if (result.isError()) {
            viewModel.viewState.emit(ViewState(label = 2132017910, isError = true))
            Logging.error("Couldn't get Document :" + documentId + " info")
            return
        }

        // A default ViewState clears the loading flag before the detail is emitted.
        viewModel.viewState.emit(ViewState())

        // Reached only when isError() is false, which this cast takes to mean a SuccessResult.
        val model = (result as SuccessResult<DocumentDetailModel>).data

        val document = Owner(
            model.owner.id,
            model.owner.name,
            model.owner.email,
            model.owner.avatarUrl
        )

        val detail = DocumentDetail(
            model.id,
            model.name,
            model.description,
            model.fileName,
            model.fileUrl,
            model.mimeType,
            AppConfig.formatDate(model.updatedAt),
            document,
            model.previewUrl,
            model.fileSize,
            model.isDownloadable
        )

        viewModel.documentDetail.emit(detail)
    }
}
