package app.news.adapter

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import app.athletics.AthleticScoresViewModel
import app.chat.messages.ChatViewModel
import app.documents.DocumentPreviewViewModel
import app.documents.DocumentsViewModel
import app.media.NavigationCommand
import app.submit.assignment.SubmissionHistoryViewModel
import com.branelor.attachments.GoogleDriveLinkBottomSheetDialog
import com.branelor.attachments.InsertLinkBottomSheetDialog
import com.branelor.core.ui.customviews.BranelorSwitch
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import filter.FilterItem
import listeners.ProgressController
import java.util.WeakHashMap

// The members that ViewClickDispatcher's and BottomSheetShowListener's kinds call under these names.

/** The news article sheet's share button. */
typealias ViewClickListener = ViewClickDispatcher

/** The details screen's toolbar button: back to the screen that opened them. */
fun DocumentPreviewViewModel.onActionClicked() = sendEvent(NavigationCommand.Back)

/** The history screen's button: back to the submission. */
fun SubmissionHistoryViewModel.onButtonClicked() = onBackPressed()

fun ProgressController.setEnabled(enabled: Boolean) = showProgress(enabled)

val InsertLinkBottomSheetDialog.onLinkInserted get() = submitListener
val GoogleDriveLinkBottomSheetDialog.onLinkInserted get() = submitListener

/** The label colours of the chosen side and of the other one. */
val BranelorSwitch.selectedColor get() = primaryColor
val BranelorSwitch.unselectedColor get() = secondaryColor

fun BranelorSwitch.Companion.unpackColor(color: Int): Int =
    Color.argb((color shr 24) and 0xFF, (color shr 16) and 0xFF, (color shr 8) and 0xFF, color and 0xFF)

/** The folders of the open path. */
val DocumentsViewModel.folders get() = folderList

/** Whether the translate banner shows. */
val ChatViewModel.translateBannerState get() = translateBannerLiveData

private val athleticsFilters = WeakHashMap<AthleticScoresViewModel, MutableLiveData<List<FilterItem>>>()

/** What the athletics scores can be narrowed to, and the choices that narrow them now. */
val AthleticScoresViewModel.availableFilters: MutableLiveData<List<FilterItem>>
    get() = synchronized(athleticsFilters) { athleticsFilters.getOrPut(this) { MutableLiveData() } }
val AthleticScoresViewModel.selectedFilters
    get() = MutableLiveData(availableFilters.value?.filter { it.id.toString() in selectedIds })

/** What the selection sheet was opened with: a search field, and a done button of its own text. */
class SelectionArgs(val isSearchable: Boolean, val hasCustomDoneText: Boolean)

val SelectionBottomSheetDialog<*>.selectionArgs
    get() = SelectionArgs(requireArguments().getBoolean("is_search_active"), requireArguments().getBoolean("is_saving_active"))
