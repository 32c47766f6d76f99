package app.lambda

import android.view.View
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog

/**
 * Runs once a button laid over a sheet has its size: the sheet's content leaves room under it for
 * the button. Kind 4: the news article's share button; kind 23: the selection sheet's done bar.
 */
class DeferredRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        val (content, button) = if (kind == 4) {
            val fragment = target as NewsDetailsDialogFragment
            fragment.binding.scrollView to fragment.fab
        } else {
            val fragment = target as SelectionBottomSheetDialog<*>
            fragment.binding.list to fragment.doneBinding.I as View
        }
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, button.height)
    }
}
