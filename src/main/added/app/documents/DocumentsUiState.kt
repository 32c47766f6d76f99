package app.documents

import com.branelor.core.ui.ViewState

/** What the documents screen shows: the wait overlay, the empty text, the refresh spinner. */
data class DocumentsUiState(
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    val isRefreshing: Boolean = false,
    val waitProgressState: ViewState = ViewState(),
)
