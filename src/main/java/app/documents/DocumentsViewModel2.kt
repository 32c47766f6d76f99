/*
 * Holds the documents screen's view state in a StateFlow that is also exposed as LiveData. It also
 * exposes the repository's classes flow and a refreshing flag.
 */
package app.documents

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.media.BaseViewModel
import classes.ClassSelectionViewModel
import com.branelor.core.ui.ViewState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ui.UiText

class DocumentsViewModel2(classesRepository: ClassSelectionViewModel) : BaseViewModel() {
    val _viewState = MutableStateFlow(UiText(ViewState(label = 2132017684)))
    val viewState = _viewState.asLiveData()

    /**
     * Emits in viewModelScope; isLoading defaults to true, and the third ViewState field is always
     * false here.
     */
    fun loadViewState(id : Int , isLoading : Boolean = true) {
        viewModelScope.launch {
            _viewState.emit(
                UiText(ViewState(isLoading, id, false))
            )
        }
    }
    val _classesFlow = classesRepository.classes
    var refreshing:Boolean = false

}
