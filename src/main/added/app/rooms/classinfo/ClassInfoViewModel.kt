package app.rooms.classinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.classinfo.TeacherUI
import classes.ClassSelectionViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import stream.StreamEvent
import ui.UiText

/**
 * The class info of the selected class: each class chosen loads its info again (ValidationLambda).
 * [idle] holds until a class is chosen, [loading] while its info loads.
 */
class ClassInfoViewModel(val classSelection: ClassSelectionViewModel, val api: () -> ClassInfoApi) : ViewModel() {
    @JvmField val idle = MutableLiveData(true)
    @JvmField val loading = MutableLiveData(false)
    val teachers = MutableLiveData<List<TeacherUI>>()
    val content = MutableLiveData<String>()
    val title = MutableStateFlow("")
    /** Whether the page shown was translated (the attribution icon shows). */
    val state = MutableStateFlow(false)

    init {
        @Suppress("UNCHECKED_CAST")
        classSelection.classState.onEach(ValidationLambda(this, null) as suspend (UiText<StreamEvent>) -> Unit)
            .launchIn(viewModelScope)
    }
}
