package filterscreen

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import bindings.SheetBinding
import com.branelor.app.R
import com.branelor.app.filters.FiltersBottomSheetDialog
import com.google.android.material.button.MaterialButton
import filter.FilterItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** The fragment result the filters sheet hands its opener: "selected_filter_id", 0 for none. */
const val FILTERS_RESULT = "filters_result"

/** The filters sheet's state, shared with the screen that opened it: the checked filter and each apply. */
class FiltersViewModel : ViewModel() {
    val selectedItem = MutableStateFlow<FilterItem?>(null)
    val event = MutableSharedFlow<FilterItem?>(extraBufferCapacity = 1)

    fun apply() {
        event.tryEmit(selectedItem.value)
    }
}

/** The sheet's Apply ([kind] 0, 1 the Apply bar under the sheet) applies the checked filter. */
class ApplyClickListener(private val sheet: FiltersBottomSheetDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = sheet.viewModel.apply()
}

/** An applied filter goes to the screen that opened the sheet (a fragment result and the sheet's callbacks), and the sheet closes. */
class FilterEventCollector(private val binding: SheetBinding, private val unused: Any?) : FlowCollector<FilterItem?> {
    override suspend fun emit(value: FilterItem?) {
        val sheet = FragmentManager.findFragment<DialogFragment>(binding.root)
        sheet.parentFragmentManager.setFragmentResult(FILTERS_RESULT, bundleOf("selected_filter_id" to (value?.id ?: 0L)))
        (sheet as? FiltersBottomSheetDialog)?.run { if (value != null) onFilterSelected?.invoke(value.id) else onNoFilterSelected?.invoke() }
        sheet.dismiss()
    }
}

/** The Apply button says what it will do: apply the checked filter, or show everything when none is. */
class FilterStateCollector(private val binding: SheetBinding, private val unused: Any?) : FlowCollector<FilterItem?> {
    override suspend fun emit(value: FilterItem?) {
        (binding.button as MaterialButton).setText(if (value == null) R.string.filters_show_all else R.string.filters_apply)
    }
}
