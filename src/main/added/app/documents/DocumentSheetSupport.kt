package app.documents

import actions.PreviewAction
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.actions.DeleteDocumentAction
import app.actions.DocumentAction
import app.actions.DownloadDocumentAction
import app.actions.OpenDocumentAction
import app.actions.RenameDocumentAction
import app.actions.ShareDocumentAction
import app.chat.messages.ChatViewModel
import callbacks.DialogCallback
import com.branelor.app.R
import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.materials.documents.ui.models.DocumentFile
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.branelor.materials.documents.ui.models.DocumentOptions
import documents.DocumentViewerViewModel
import events.UiEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preferences.PreferenceStore

/** The preview's arguments under the name its options item reads. */
val DocumentPreviewFragmentArgs.documentOptions: DocumentOptions get() = document

/** What the preview offers beside viewing: the label of its editing actions, empty as the preview edits nothing in place. */
class PreviewActions(val text: String = "")

val DocumentViewerViewModel.uiState: StateFlow<IndexedValue<PreviewActions>>
    get() = MutableStateFlow(IndexedValue(0, PreviewActions()))

/** The sheet's editing actions (delete) are offered. */
var DocumentsBottomSheetDialog.isActionButtonVisible: Boolean
    get() = isActionsVisible
    set(value) { isActionsVisible = value }

/** A link's sheet offers Share. */
var DocumentsBottomSheetDialog.isLink: Boolean
    get() = isShareable
    set(value) { isShareable = value }

val DocumentOptions.downloadUrl: String get() = url

val DocumentsFragment.mapper get() = viewModelFactory

/** The open folder, whose options the toolbar's item shows. */
val DocumentsViewModel.selectedDocument get() = selectedFolderState

/** Who may edit documents: the signed-in user's stored permissions. */
val DocumentsViewModel.actionsVisibility: PreferenceStore get() = sharedPreferencesManager

fun PreferenceStore.isActionButtonVisible() = canManageDocuments()

val ChatViewModel.thread get() = selectedThread

/** Asks for a permission: granted, [onGranted] runs; else the request goes to the system and [onDenied] runs. */
class DocumentPermissions {
    fun request(fragment: Fragment, permission: String, onGranted: (String) -> Unit, onDenied: () -> Any?, onRequested: (String) -> Unit) {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted(permission)
        } else {
            fragment.requestPermissions(arrayOf(permission), 0)
            onDenied()
        }
    }
}

val DocumentsBottomSheetDialog.permissionsManager get() = DocumentPermissions()

/** What the documents list does with an option chosen in a document's sheet. */
val DocumentsFragment.documentClickListener: (DocumentAction) -> Unit
    get() = { action -> onDocumentAction(action) }

private fun DocumentsFragment.onDocumentAction(action: DocumentAction) {
    val options = action.options
    childFragmentManager.fragments.filterIsInstance<DocumentsBottomSheetDialog>().forEach { it.dismiss() }
    when (action) {
        // Details, download and preview: the screen's callback.
        is OpenDocumentAction, is DownloadDocumentAction, is PreviewAction -> DocumentsFragmentCallback(this, 0)(action)
        is ShareDocumentAction -> startActivity(
            Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, options.url), options.name)
        )
        is RenameDocumentAction -> {
            val input = EditText(requireContext()).apply { id = R.id.documentsNewName; setText(options.name); setSingleLine() }
            AlertDialog.Builder(requireContext()).setTitle(R.string.documents_option_rename).setView(input)
                .setPositiveButton(R.string.documents_option_rename) { _, _ -> viewModel.renameDocument(options, input.text.toString().trim()) }
                .setNegativeButton(android.R.string.cancel, null).show()
        }
        is DeleteDocumentAction -> AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.documents_delete_question, options.name))
            .setPositiveButton(R.string.documents_option_delete) { _, _ -> viewModel.deleteDocument(options) }
            .setNegativeButton(android.R.string.cancel, null).show()
    }
}

/** Renames the document, then shows its folder again; an empty or unchanged name changes nothing. */
fun DocumentsViewModel.renameDocument(options: DocumentOptions, name: String) {
    if (name.isEmpty() || name == options.name) return
    viewModelScope.launch {
        if (getDirectory.rename(options.id.toString(), name).isSuccess) fetchDocuments(true) else onLoadFailed()
    }
}

fun DocumentsViewModel.deleteDocument(options: DocumentOptions) {
    viewModelScope.launch {
        if (getDirectory.delete(options.id.toString()).isSuccess) fetchDocuments(true)
        else setViewState(message = R.string.error_with_unexpected_cases)
    }
}

/** A file picked in a folder's options sheet is uploaded into that folder, which then shows. */
class DocumentUploadCallback(private val dialog: DocumentsBottomSheetDialog) : DialogCallback {
    override fun onDocumentPicked(documentUri: Uri) {
        val fragment = dialog.parentFragment as? DocumentsFragment ?: return
        dialog.dismiss()
        val folder = dialog.documentOptions
        val resolver = fragment.requireContext().contentResolver
        val name = resolver.query(documentUri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: documentUri.lastPathSegment ?: "file"
        val type = resolver.getType(documentUri) ?: "application/octet-stream"
        val viewModel = fragment.viewModel
        fragment.lifecycleScope.launch {
            val bytes = withContext(Dispatchers.IO) {
                resolver.openInputStream(documentUri)?.use { it.readBytes() }
            } ?: return@launch
            if (viewModel.getDirectory.upload(folder.id.toString(), name, type, bytes).isSuccess) {
                viewModel.selectFolder(folder.id)
                Toast.makeText(fragment.requireContext(), R.string.documents_uploaded, Toast.LENGTH_SHORT).show()
            } else {
                viewModel.onLoadFailed()
            }
        }
    }
}

/** The details screen's view model, under the name its loader reads. */
typealias DocumentDetailsViewModel = DocumentPreviewViewModel

val DocumentPreviewViewModel.detailsState get() = documentDetailState

/** The details screen's arguments, under the name the screen reads. */
typealias DocumentDetailsArgs = DocumentDetailsFragmentArgs
