/*
 * Holds what an attachment viewer shows: the current item arrives through sourceState, and
 * attachment mirrors its non-null values.
 */
package app.attachments.upload

import androidx.lifecycle.viewModelScope
import app.media.BaseViewModel
import com.branelor.attachments.ui.models.AttachmentUI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.ArrayList

class AttachmentViewerViewModel() : BaseViewModel() {

    lateinit var attachment: StateFlow<AttachmentUI>
    val sourceState = MutableStateFlow<AttachmentUI?>(null)
    val attachments = ArrayList<AttachmentUI>()
    val progress = MutableStateFlow(0)
    val title = MutableStateFlow<String?>("")

    init {
        viewModelScope.launch {
            // stateIn suspends until sourceState holds a non-null value, so attachment stays
            // uninitialized until then, and reading it earlier throws.
            attachment = sourceState.filterNotNull().stateIn(viewModelScope)
        }
    }
}
