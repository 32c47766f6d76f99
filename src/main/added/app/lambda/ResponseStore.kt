package app.lambda

import android.view.View
import com.branelor.app.filters.FiltersBottomSheetDialog
import com.branelor.media.forms.ui.FormsFragment
import com.branelor.media.forms.ui.isFormSubmitted
import com.branelor.media.forms.ui.submitButton
import filterbinding.FilterButtonBinding
import status.StatusSuccess

/**
 * Kind 3: once the status button has shown a submission's result, it goes: a sent form hides (the
 * screen thanks for it); after a refusal Submit and the form come back.
 * Kind 18: the filters sheet's Apply bar has been laid out; the sheet's content leaves room for it.
 */
class ResponseStore(val kind: Int, val status: Any, val fragment: Any) : Runnable {
    override fun run() {
        if (kind == 18) {
            val content = (status as FiltersBottomSheetDialog).view ?: return
            content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, (fragment as FilterButtonBinding).root.height)
            return
        }
        val fragment = fragment as FormsFragment
        fragment.binding?.statusButton?.visibility = View.GONE
        if (status is StatusSuccess) {
            fragment.viewModel.isFormSubmitted.value = true
            return
        }
        fragment.submitButton?.visibility = View.VISIBLE
        fragment.animateOverlay(false)
    }
}
