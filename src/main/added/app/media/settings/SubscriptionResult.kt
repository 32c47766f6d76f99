package app.media.settings

import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog

/** A notification group offered in the groups sheet. */
typealias SelectionItem = filter.FilterItem

/** How saving the chosen notification groups ended: [SuccessResult] or [FailureResult], each with a message resource as [value]. */
sealed interface Resource {
    interface SuccessResult : Resource {
        val value: Any?
    }

    interface FailureResult : Resource {
        val value: Any?
    }
}

/** Gives the sheet's Apply button back as the done button [text] (a tap closes the sheet), and shows [messageRes] when there is one. */
fun SelectionBottomSheetDialog<*>.updateSubmitButton(text: String, messageRes: Int?) {
    resetSubmitButton(text, messageRes)
    footerBinding?.run { applyButton.setOnClickListener { dismiss() } }
}
