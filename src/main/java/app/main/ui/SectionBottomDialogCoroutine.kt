/*
 * Turns a one-shot selection event into a section selection bottom sheet built from the current
 * sections loaded from the repository. If no item arrives selected, the first item with a non-zero
 * id is selected and a shared flag records this. The flag and the dialog go into an
 * OptionSelectionHandler set as the dialog's itemsFactory, which later forwards them to
 * showSelectionDialog.
 */
package app.main.ui

import com.branelor.app.main.activity.MainActivity
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import events.SelectionEvent
import timber.log.Timber
import numbers.isNonZero
import com.branelor.app.R as AppRes
import com.branelor.selectionbottomdialog.newInstance

suspend fun MainActivity.sectionBottomDialog(event: SelectionEvent) {
    Timber.e("ENTER SECTION BOTTOM with Event: " + event.content)
    val z = event.getContentIfNotHandled()
    // An event whose content was already taken yields null, so a repeated delivery opens no
    // dialog.
    if (z == null) return
    val viewModel = mainViewModel
    val sections = SectionListFlow(viewModel.classesRepository.sections().toDataFlow(), viewModel, 0).first()
    val listCopy = mainViewModel.toSelectionItems(sections).toTypedArray()
    val shouldClassesUpdate = Ref.BooleanRef()
    // When nothing is selected yet, preselect the first item with a non-zero id
    if (listCopy.none { it.isSelected }) {
        listCopy.firstOrNull { it.id.isNonZero() }?.let {
            // This flag later reaches updateSubscriptions as its third argument.
            shouldClassesUpdate.element = true
            it.isSelected = true
        }
    }
    val sectionSelectionBottomDialog =
        SelectionBottomSheetDialog.newInstance(
            supportFragmentManager,
            getResources().getString(AppRes.string.choose_class_section),
            listCopy,
            listCopy.filter { it.isSelected }.toTypedArray(),
        )
    sectionSelectionBottomDialog.itemsFactory =
        OptionSelectionHandler(0, this, shouldClassesUpdate, sectionSelectionBottomDialog)
}
