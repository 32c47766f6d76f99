package app.documents

import android.view.View
import android.widget.Toast
import app.forms.details.BackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.branelor.app.R
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.materials.documents.ui.models.DocumentOptions
import databinding.ClassworkListBinding
import events.Event
import kotlinx.coroutines.launch
import ui.UiText

/** Where the documents list leads (DocumentsViewModel.dispatch). */
sealed class DocumentsNavigation

class OpenDocumentPreview(val document: DocumentOptions) : DocumentsNavigation()

class OpenDocumentDetails(val documentId: String) : DocumentsNavigation()

/** The document whose options the screen acts on: the one last chosen in its options sheet. */
var DocumentsFragment.selectedDocument: DocumentOptions
    get() = documentOptions ?: DocumentOptions()
    set(value) { documentOptions = value }

/** A download was handed to the phone's download manager. */
fun documentsEffect(fragment: DocumentsFragment) {
    Toast.makeText(fragment.requireContext(), R.string.documents_download_started, Toast.LENGTH_SHORT).show()
}

/** Back at the root folder: the screen hands back to the activity (DocumentsBackPressContinuation). */
@Suppress("UNCHECKED_CAST")
fun ErrorStateHandler(fragment: DocumentsFragment): suspend (Event<Boolean>) -> Unit =
    DocumentsBackPressContinuation(fragment, null) as suspend (Event<Boolean>) -> Unit

/**
 * Starts the screen's collectors on its view: the path as breadcrumbs, the empty state, the
 * breadcrumbs' room, the refresh spinner, back at the root, the screen's messages and the
 * toolbar's search query.
 */
fun DocumentsFragment.collectScreenState(binding: ClassworkListBinding) {
    val fragment = this
    val scope = viewLifecycleOwner.lifecycleScope
    scope.launch { FolderCollectLauncher(binding, fragment) }
    scope.launch { EmptyStateLauncher(binding, fragment) }
    scope.launch { PaddingFlowLauncher(binding, fragment) }
    scope.launch { StartedStateLauncher(binding, fragment)(this) }
    scope.launch { ErrorStateCollector(fragment)(this) }
    scope.launch { viewModel.messages.collect { DocumentsStateCollector(binding, fragment)(it) } }
    // While the search is open (its view in the toolbar), back closes it first (BackPressedCallback kind 1).
    val closeSearch = BackPressedCallback(1, fragment)
    binding.materialToolbar.menu.findItem(R.id.documentsSearch)?.actionView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, closeSearch)
        override fun onViewDetachedFromWindow(v: View) = closeSearch.remove()
    })
    val search = DocumentsFragmentCallback(fragment, 2)
    scope.launch { sharedViewModel.sourceState.collect { query -> ((query as? UiText<*>)?.value as? String)?.let(search) } }
}
