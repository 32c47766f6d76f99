package app.forms.rooms

import androidx.paging.PagingData
import com.branelor.forms.ui.models.FormItemUI
import kotlinx.coroutines.flow.Flow

/** The chosen class's rooms forms, a page at a time (as the forms screen's view model pages them). */
class FormsRepository(val forms: Flow<PagingData<FormItemUI>>)
