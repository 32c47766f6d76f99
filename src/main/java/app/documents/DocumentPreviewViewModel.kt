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
    private val getFileInfo: GetFileInfo,
    private val mapper: FormV2UiMapper,
    private val dispatcher: CoroutineDispatcher
) : BaseViewModel() {
    private val viewState = MutableStateFlow(ViewState())
    private val documentDetail = MutableStateFlow(DocumentDetail())
    /**
     * Read-only view, so only this view model changes the detail; collectors get the current value
     * as soon as they subscribe.
     */
    val documentDetailState = documentDetail.asStateFlow()
}
