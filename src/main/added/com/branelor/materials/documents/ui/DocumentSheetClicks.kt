package com.branelor.materials.documents.ui

import actions.ShowDetailsAction
import android.view.View
import androidx.core.view.isVisible
import app.documents.DocumentNameCallback
import app.documents.DocumentsMenuClickListener
import com.branelor.app.R
import app.actions.DeleteDocumentAction
import app.actions.DocumentAction
import app.actions.RenameDocumentAction
import app.actions.ShareDocumentAction
import com.branelor.materials.documents.ui.models.DocumentOptions

// The options sheet's buttons, each handed to the screen's document listener as its action.

fun ((DocumentAction) -> Unit).onClickInfo(options: DocumentOptions) = invoke(ShowDetailsAction(options))

fun ((DocumentAction) -> Unit).onClickDelete(options: DocumentOptions) = invoke(DeleteDocumentAction(options))

/** The document's history: its details, which name who changed it last and when. */
fun ((DocumentAction) -> Unit).onClickViewHistory(options: DocumentOptions) = invoke(ShowDetailsAction(options))

fun ((DocumentAction) -> Unit).onClickSharePreview(options: DocumentOptions) = invoke(ShareDocumentAction(options))

fun ((DocumentAction) -> Unit).onClickRename(options: DocumentOptions) = invoke(RenameDocumentAction(options))

/** The details screen's one-time events. */
val app.documents.DocumentPreviewViewModel.state get() = screenEvents

/**
 * The sheet's other buttons, each a [DocumentsMenuClickListener] kind: Download (0) and Copy link (4)
 * for files and links, Open link (2) for links, Preview (3) for files outside the preview, and for a
 * folder Upload, whose picker hands the file to the sheet's [DocumentsBottomSheetDialog.dialogCallback];
 * in the preview no Share, Rename or Delete.
 */
fun DocumentsBottomSheetDialog.wireDocumentButtons(view: View) {
    val options = documentOptions
    // A chosen option closes the sheet (else it shows again over the preview after the details).
    val chosen = documentClickListener
    documentClickListener = { dismiss(); chosen(it) }
    fun button(id: Int, kind: Int, shown: Boolean) = view.findViewById<View>(id).apply {
        isVisible = shown
        setOnClickListener(DocumentsMenuClickListener(this@wireDocumentButtons, kind))
    }
    button(R.id.documentDownloadButton, 0, !options.isFolder)
    button(R.id.documentCopyLinkButton, 4, !options.isFolder)
    button(R.id.documentOpenLinkButton, 2, options.isLink)
    button(R.id.documentPreviewButton, 3, !options.isFolder && !options.isLink && parentFragment !is DocumentPreviewFragment)
    if (parentFragment is DocumentPreviewFragment) {
        // The preview's listener (DocumentActionHandler) acts on details and downloads only.
        for (id in intArrayOf(R.id.previewButton, R.id.renameButton, R.id.acceptedTasksList)) view.findViewById<View>(id).isVisible = false
    }
    view.findViewById<View>(R.id.documentUploadButton).apply {
        isVisible = options.isFolder
        setOnClickListener { DocumentNameCallback(this@wireDocumentButtons, 0)("*/*") }
    }
}
