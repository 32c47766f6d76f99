/*
 * Shows a bottom sheet of actions for one document. onCreateView binds the sheet's views and fills
 * the header with the icon, name and size from documentOptions. onViewCreated then shows or hides
 * action buttons from isActionsVisible, isShareable and the document's type, and forwards each tap
 * to documentClickListener with that same documentOptions. Callers must set documentOptions, the
 * flags and documentClickListener before the view is created. The sheet opens fully expanded and
 * closes when the back key is released.
 */
package com.branelor.materials.documents.ui

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import callbacks.DialogCallback
import com.branelor.materials.documents.ui.models.DocumentOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import app.documents.DocumentsMenuClickListener
import app.actions.DocumentAction
import sheets.ActivityLogBinding
import views.findChildView
import views.setMimeTypeIcon

@AndroidEntryPoint
class DocumentsBottomSheetDialog :
    Hilt_DocumentsBottomSheetDialog() {

    /**
     * Registered when the dialog is constructed. A cancelled pick gives a null Uri, which is
     * ignored, and a picked Uri is dropped silently when dialogCallback is null.
     */
    val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { documentUri ->
            documentUri?.let {
                dialogCallback?.onDocumentPicked(documentUri)
            }
        }

    /**
     * Must be set before onCreateView runs, because the header text and icon are read from it
     * there; otherwise the lateinit access throws.
     */
    lateinit var documentOptions: DocumentOptions
    /**
     * Assigned only on the success path of onCreateView, which onViewCreated relies on.
     */
    private lateinit var binding: ActivityLogBinding
    /**
     * Read once in onViewCreated, so changes after the view exists have no effect on button
     * visibility.
     */
    var isActionsVisible: Boolean = false
    var isShareable: Boolean = false
    var dialogCallback: DialogCallback? = null
    /**
     * Every action button calls into this, so it must be set before the user can tap anything.
     */
    lateinit var documentClickListener: (DocumentAction) -> Unit

    /**
     * The cast assumes the superclass builds a BottomSheetDialog; any other dialog type throws
     * ClassCastException here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheetDialog = dialog as BottomSheetDialog
        bottomSheetDialog.setOnShowListener {
            // Expands on show so the whole sheet is visible at once instead of stopping at the
            // peek height.
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Only the release of the back key dismisses and consumes the event; the press and all
        // other keys return false and pass through.
        bottomSheetDialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
                true
            } else {
                false
            }
        }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the layout's root params are not resolved against a
        // container; the dialog attaches it later.
        val view = inflater.inflate(R.layout.activity_log_document_sheet, null, false)
        // Binds the layout's views; the first missing one fails with its resource name
        var id = R.id.acceptedTasksList
        run {
            // Example: if ivFileIcon is absent, id still holds R.id.ivFileIcon when run is left,
            // so the thrown message names that resource.
            val acceptedTasksList = findChildView(id, view) as MaterialButton? ?: return@run
            id = R.id.infoButton
            val infoButton = findChildView(id, view) as MaterialButton? ?: return@run
            id = R.id.previewButton
            val previewButton = findChildView(id, view) as MaterialButton? ?: return@run
            id = R.id.ivFileIcon
            val ivFileIcon = findChildView(id, view) as ImageView? ?: return@run
            id = R.id.renameButton
            val renameButton = findChildView(id, view) as MaterialButton? ?: return@run
            id = R.id.attachmentFileName
            val materialTextViewLazyColumnItemHeadline =
                findChildView(id, view) as MaterialTextView? ?: return@run
            id = R.id.materialTextViewLazyColumnItemInfo
            val materialTextViewLazyColumnItemInfo =
                findChildView(id, view) as MaterialTextView? ?: return@run
            id = R.id.viewHistoryButton
            val viewHistoryButton = findChildView(id, view) as MaterialButton? ?: return@run
            id = R.id.documentDownloadButton
            // The download and copy-link views are only checked for presence; they are not kept in
            // the binding.
            findChildView(id, view) ?: return@run
            id = R.id.documentCopyLinkButton
            findChildView(id, view) ?: return@run
            // The layout's root must be a ConstraintLayout, or this cast throws.
            val root = view as ConstraintLayout
            val sheetBinding = ActivityLogBinding(
                root,
                acceptedTasksList,
                infoButton,
                previewButton,
                ivFileIcon,
                renameButton,
                materialTextViewLazyColumnItemHeadline,
                materialTextViewLazyColumnItemInfo,
                viewHistoryButton
            )
            ivFileIcon.setMimeTypeIcon(documentOptions.mimeType)
            materialTextViewLazyColumnItemHeadline.text = documentOptions.name
            materialTextViewLazyColumnItemInfo.text = documentOptions.size
            binding = sheetBinding
            // Returns from onCreateView directly out of the inline run block, so the throw below
            // is reached only when a lookup failed.
            return root
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With actions off, only acceptedTasksList is hidden and the other buttons keep their
        // layout visibility. With actions on, preview shows only for shareable documents outside
        // DocumentPreviewFragment, rename and history are always hidden, and info is hidden for
        // folders and links.
        if (!isActionsVisible) {
            binding.acceptedTasksList.visibility = View.GONE
        } else {
            binding.previewButton.visibility =
                if (isShareable && parentFragment !is DocumentPreviewFragment) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            binding.renameButton.visibility = View.GONE
            binding.viewHistoryButton.visibility = View.GONE
            if (documentOptions.isFolder || documentOptions.isLink) binding.infoButton.visibility =
                View.GONE
        }

        wireDocumentButtons(view)

        // Listeners are attached to hidden buttons as well; the visibility set above decides which
        // ones can be tapped.
        binding.infoButton.setOnClickListener {
            documentClickListener.onClickInfo(
                documentOptions
            )
        }

        binding.acceptedTasksList.setOnClickListener {
            documentClickListener.onClickDelete(
                documentOptions
            )
        }

        binding.viewHistoryButton.setOnClickListener {
            documentClickListener.onClickViewHistory(
                documentOptions
            )
        }

        binding.previewButton.setOnClickListener {
            documentClickListener.onClickSharePreview(
                documentOptions
            )
        }

        binding.renameButton.setOnClickListener {
            documentClickListener.onClickRename(
                documentOptions
            )
        }
    }
}
