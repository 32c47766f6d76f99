/*
 * Holds the preview screen's state in two flows: a view state and the loaded document detail. It
 * also keeps the file-info use case and the dispatcher available to callers.
 */
package app.documents

import app.files.GetFileInfo
import app.media.BaseViewModel
import app.media.FormV2UiMapper
import com.branelor.core.ui.ViewState
import com.branelor.materials.documents.ui.models.DocumentDetail
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class DocumentPreviewViewModel(
    val getFileInfo: GetFileInfo,
    private val mapper: FormV2UiMapper,
    val dispatcher: CoroutineDispatcher
) : BaseViewModel() {
    val viewState = MutableStateFlow(ViewState())
    val documentDetail = MutableStateFlow(DocumentDetail())
    /**
     * A read-only view of documentDetail, so values assigned to documentDetail appear here.
     */
    val documentDetailState = documentDetail.asStateFlow()
}
