package selectionbinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.app.R
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog

/*
 * The selection sheet's views under the names its search watcher (SelectionTextWatcher kind 4)
 * reads: the list, the "no results" text and the bar of the apply button ([I]).
 */
val ActivityLogBinding.thirdView: RecyclerView get() = list
val ActivityLogBinding.fifthView: TextView get() = root.findViewById(R.id.selectionNoResults)
val ActivityLogBinding.I: View get() = applyButton.parent as View
val SelectionBottomSheetDialog<*>.doneBinding: ActivityLogBinding get() = binding
