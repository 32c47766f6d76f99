package app.classwork.ui

import com.branelor.notification.center.ui.messages.NotificationCenterMessagesFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import filter.FilterItem
import home.NewsViewModel
import home.ReportMessageSubmitAction

/** The mapper of the thread that a tapped message opens. */
val NotificationCenterMessagesFragment.mapper get() = app.chat.messages.MessagesMapper()

/** A tapped event of the home feed ([id]) makes the school's events section the current one. */
suspend fun NewsViewModel.selectItem(@Suppress("UNUSED_PARAMETER") id: Long) = ReportMessageSubmitAction(this).submit()

/* A selection sheet's applied selection: one item, none, all of them, and the change from the first selection. */
val <T : FilterItem> SelectionBottomSheetDialog<T>.onSingleSelection: (T) -> Unit
    get() = { singleSelectionFilter?.invoke(listOf(it)) }
val SelectionBottomSheetDialog<*>.onEmptySelection get() = selectionListener
val <T : FilterItem> SelectionBottomSheetDialog<T>.onMultiSelection: (List<T>) -> Unit
    get() = { selectionFilter?.invoke(it) }
val SelectionBottomSheetDialog<*>.onSelectionChanged: (List<*>, List<*>) -> Unit
    get() = { initial, selected -> itemsFactory(selected, initial) }
/** The sheet's arguments as the view model holds them; keepOpen: the sheet stays while the selection saves. */
val SelectionBottomSheetDialog<*>.options get() = viewModel
val selection.ui.SelectionViewModel.keepOpen get() = requireSelection
