/*
 * Three menu-item listeners, each of which returns true to consume the click. The two document
 * listeners build a DocumentsBottomSheetDialog from their host fragment: the options, a click
 * listener, whether the action button is visible, and the link flag. They then show it in the
 * child fragment manager. The thread listener sends a ThreadInfoAction for the current thread.
 */
package app.documents

import android.view.MenuItem
import app.chat.messages.ThreadInfoAction
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.materials.documents.ui.DocumentPreviewFragment
import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.materials.documents.ui.models.Document

class DocumentMenuItemClickListener(private val documentPreviewFragment: DocumentPreviewFragment) :
    MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragmentManager = documentPreviewFragment.childFragmentManager
        val documentOptions = documentPreviewFragment.navArgs.documentOptions

        // The action button is shown only when the text in the view model's current UI state is
        // non-empty.
        val isActionButtonVisible =
            documentPreviewFragment.viewModel.uiState.value.value.text.isNotEmpty()
        val isLink = documentPreviewFragment.navArgs.documentOptions.isLink

        val dialog = DocumentsBottomSheetDialog()
        dialog.documentOptions = documentOptions
        // In preview, the fragment's backPressedCallback serves as the dialog's click listener.
        dialog.documentClickListener = documentPreviewFragment.backPressedCallback
        dialog.isActionButtonVisible = isActionButtonVisible
        dialog.isLink = isLink
        // The tag is the dialog's simple class name, so both document listeners show their dialogs
        // under the same tag.
        dialog.show(fragmentManager, DocumentsBottomSheetDialog::class.simpleName)
        return true
    }
}

class DocumentsMenuItemClickListener(private val documentsFragment: DocumentsFragment) :
    MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // selectedDocument must hold a Document when the item is clicked. The cast throws for null
        // or for any other type.
        val documentOptions = documentsFragment.mapper.toDocumentOptions(
            documentsFragment.viewModel.selectedDocument.value as Document
        )
        val fragmentManager = documentsFragment.childFragmentManager

        val isActionButtonVisible =
            documentsFragment.viewModel.actionsVisibility.isActionButtonVisible()
        val isLink = documentOptions.isLink

        val dialog = DocumentsBottomSheetDialog()
        dialog.documentOptions = documentOptions
        dialog.documentClickListener = documentsFragment.documentClickListener
        dialog.isActionButtonVisible = isActionButtonVisible
        dialog.isLink = isLink
        dialog.show(fragmentManager, DocumentsBottomSheetDialog::class.simpleName)
        return true
    }
}

class ThreadMenuItemClickListener(private val messagesThreadFragment: MessagesThreadFragment) :
    MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val viewModel = messagesThreadFragment.viewModel
        // With no loaded thread, the event is still sent, with an empty id.
        val threadId = messagesThreadFragment.viewModel.thread.value?.id ?: ""
        viewModel.sendEvent(ThreadInfoAction(threadId))
        return true
    }
}
