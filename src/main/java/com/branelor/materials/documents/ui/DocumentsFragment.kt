/*
 * Shows a document list with folder breadcrumbs, search, a filter toggle and an add button. It is
 * driven by DocumentsViewModel and by the activity-scoped SearchViewModel, which supplies the
 * filter name and receives search queries. onCreateView binds the layout into binding.
 * onViewCreated then subscribes the views to view-model flows tied to viewLifecycleOwner, so those
 * subscriptions stop when the view is destroyed. Back presses navigate up one folder only while a
 * subfolder is open, and onDestroyView unregisters the download receiver.
 */
package com.branelor.materials.documents.ui

import app.documents.list.DocumentListAdapter
import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branelor.core.ui.customviews.WaitProgress
import com.branelor.core.ui.customviews.breadcrumb.BreadCrumbView
import com.branelor.materials.documents.ui.models.DocumentOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import app.documents.DocumentsCollectContinuation
import app.documents.DocumentsFragmentCallback
import app.documents.collectScreenState
import app.documents.DocumentsViewModel
import files.DownloadFileManager
import extensions.collectWithLifecycle
import flows.collectFlow
import flows.launchAndCollectIn
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import databinding.ClassworkListBinding
import app.media.FormV2UiMapper
import app.media.SearchViewModel
import shared.addSearchListener
import views.findChildView

@AndroidEntryPoint
class DocumentsFragment :
    Hilt_DocumentsFragment() {

    /**
     * Scoped to this fragment, while sharedViewModel below is shared with other fragments of the
     * same activity.
     */
    val viewModel: DocumentsViewModel by viewModels()
    val sharedViewModel: SearchViewModel by activityViewModels()

    @Inject
    lateinit var viewModelFactory: FormV2UiMapper
    /**
     * Set in onCreateView; all of onViewCreated's wiring runs inside binding?.apply, so nothing is
     * wired when it is null.
     */
    var binding: ClassworkListBinding? = null

    @Inject
    lateinit var downloadFileManager: DownloadFileManager
    lateinit var adapter: DocumentListAdapter
    lateinit var searchView: SearchView
    lateinit var searchItem: MenuItem
    /**
     * Keeps the most recently chosen document's options in documentOptions.
     */
    private val documentSelectedListener: (DocumentOptions) -> Unit = { options ->
        documentOptions = options
    }

    /**
     * Zero means nothing is pending; any other value triggers a fetch when the view is created.
     */
    var pendingOpenId: Long = 0L
    /**
     * Starts disabled and is switched on only by the isInSubFolder collector, so at the top folder
     * back falls through to the default handling.
     */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            viewModel.navigateUpFolders()
        }
    }

    /**
     * Clearing receiver after unregistering keeps a later destroy from unregistering it again;
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val fileManager = downloadFileManager
        val activity = requireActivity()
        // Stops listening for finished downloads
        fileManager.receiver?.let { activity.unregisterReceiver(it) }
        fileManager.receiver = null
    }

    var documentOptions: DocumentOptions? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated against the container for layout params but not attached; the fragment manager
        // attaches the returned root.
        val view = inflater.inflate(R.layout.classwork_list_documents, container, false)
        // Binds the layout's views; the first missing one fails with its resource name
        var id = R.id.appBar
        run {
            // The app bar and content views are only checked for presence and are not kept in the
            // binding.
            findChildView(id, view) as AppBarLayout? ?: return@run
            id = R.id.documentsContent
            findChildView(id, view) as ConstraintLayout? ?: return@run
            id = R.id.fabDocument
            val fabDocument = findChildView(id, view) as MaterialButton? ?: return@run
            id = R.id.emptyStateImage
            val emptyStateImage = findChildView(id, view) as ImageView? ?: return@run
            id = R.id.waitProgress
            val progressBar = findChildView(id, view) as WaitProgress? ?: return@run
            id = R.id.rvDocuments
            val acceptedTasksList = findChildView(id, view) as RecyclerView? ?: return@run
            id = R.id.swipeRefreshDocuments
            val swr = findChildView(id, view) as SwipeRefreshLayout? ?: return@run
            id = R.id.breadCrumbs
            val breadCrumbs = findChildView(id, view) as BreadCrumbView? ?: return@run
            id = R.id.toolbar
            val materialToolbar = findChildView(id, view) as MaterialToolbar? ?: return@run
            id = R.id.emptyStateMessage
            val emptyStateMessage = findChildView(id, view) as MaterialTextView? ?: return@run
            // The layout's root must be a CoordinatorLayout, or this cast throws.
            val root = view as CoordinatorLayout
            binding = ClassworkListBinding(
                root,
                fabDocument,
                emptyStateImage,
                progressBar,
                acceptedTasksList,
                swr,
                breadCrumbs,
                materialToolbar,
                emptyStateMessage
            )
            return root
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.state.collectFlow(viewLifecycleOwner, DocumentsCollectContinuation(this, null))
        // Each file path emitted by flowState is opened through downloadFileManager in the current
        // activity.
        viewModel.flowState.collectWithLifecycle(viewLifecycleOwner) { filePath ->
            downloadFileManager.openFile(requireActivity(), filePath)
        }
        binding?.apply {
            collectScreenState(this)

            // The fragment outlives its view, so the adapter is built once and reused when the
            // view is recreated.
            if (!this@DocumentsFragment::adapter.isInitialized) {
                adapter = DocumentListAdapter(viewModel, DocumentsFragmentCallback(this@DocumentsFragment, 1))
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // Each emitted list replaces the adapter's contents. The empty message is also set
                // by the viewStateAlias collector below, so whichever collector emits last decides
                // its visibility.
                viewModel.documents.collect { documents ->
                    adapter.submitList(documents)
                    emptyStateMessage.isVisible = documents.isEmpty()
                }
            }

            val refreshLayout = swr
            // The spinner is stopped at once; later refresh indication comes from
            // uiState.isRefreshing in the collector below.
            refreshLayout.setOnRefreshListener {
                viewModel.fetchDocuments(false)
                refreshLayout.isRefreshing = false
            }

            // We don't want to override list adapter in this fragment
            if (acceptedTasksList.adapter !is DocumentListAdapter) {
                acceptedTasksList.adapter = adapter
            }

            // Tied to viewLifecycleOwner, so the callback is removed with the view and can be
            // added again for the next view.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                backPressedCallback
            )
            // Each tap creates a new dialog, tagged with the class's simple name, on the parent
            // fragment manager.
            fabDocument.setOnClickListener {
                val addDocumentsDialog = AddNewItemDialog(viewModel, requireView())
                addDocumentsDialog.show(
                    parentFragmentManager,
                    AddNewItemDialog::class.java.simpleName
                )
            }

            breadCrumbs.setListener { folder ->
                viewModel.navigateToFolder(folder)
            }

            val toolBarMenu = materialToolbar.menu
            // The toolbar menu must contain documentsFilter; a missing item makes this call fail
            // with a null result.
            toolBarMenu.findItem(R.id.documentsFilter)
                .setOnMenuItemClickListener {
                    viewModel.toggleFilter()
                    true
                }
            if (pendingOpenId != 0L) {
                // Launched in the fragment's own scope rather than the view's, so this fetch is
                // not cancelled when the view is destroyed.
                lifecycleScope.launch {
                    viewModel.fetchDocuments(false)
                }
            }

            // The folder name wins. The filter name shows only when no folder is selected. Started
            // eagerly in the view's scope, so it keeps collecting until the view itself is
            // destroyed.
            combine(sharedViewModel.eventChannel, viewModel.selectedFlow) { filterName, folderName ->
                val title = folderName ?: filterName
                // Example: folderName "Reports" with filterName "Shared" gives "Reports";
                // folderName null with filterName "Shared" gives "Shared".
                materialToolbar.title = title
                title
            }.stateIn(viewLifecycleOwner.lifecycleScope, SharingStarted.Eagerly, "")

            viewLifecycleOwner.lifecycleScope.launch {
                // Back is intercepted only while a subfolder is open, where it moves up one level.
                viewModel.isInSubFolder.collect { inSubFolder ->
                    backPressedCallback.isEnabled = inSubFolder
                }
            }

            // Keeps the highlighted breadcrumb in step with the selected folder.
            viewModel.selectedFolderLiveData.observe(viewLifecycleOwner) { folderAlias ->
                breadCrumbs.setSelectedPosition(folderAlias)
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // An error hides the add button; the isSearchActive collector below also writes
                // its visibility, so a later emission there can show it again.
                viewModel.isError.collect { isError ->
                    if (isError) fabDocument.hide()
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.isSearchActive.collect { isSearchActive ->
                    fabDocument.isVisible = !isSearchActive
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // Every folder selection scrolls the list back to the top, including the first
                // value collected.
                viewModel.selectedFlow.collect {
                    acceptedTasksList.scrollToPosition(0)
                }
            }

            // Example: while loading both views are hidden; when loaded and empty only the message
            // shows; when loaded with items only the list shows.
            viewModel.viewStateAlias.collectWithLifecycle(viewLifecycleOwner) { uiState ->
                emptyStateMessage.isVisible = !uiState.isLoading && uiState.isEmpty
                swr.isVisible = !uiState.isLoading && !uiState.isEmpty
            }

            // Refresh indicator and wait progress follow the same UI state as the visibility
            // collector above.
            viewModel.viewStateAlias.launchAndCollectIn(viewLifecycleOwner) { uiState ->
                swr.isRefreshing = uiState.isRefreshing
                progressBar.setWaitProgressState(uiState.waitProgressState)
            }

            // Runs only when the menu has documentsSearch; otherwise searchItem and searchView
            // stay uninitialized and must not be read.
            binding?.materialToolbar?.menu?.findItem(R.id.documentsSearch)?.let { item ->
                searchItem = item
                // The item's action view must be an AppCompat SearchView, or this cast throws.
                searchView = item.actionView as SearchView

                searchView.queryHint = getString(R.string.documents_search_hint)
                val searchSrcText =
                    searchView.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)
                // Stretches the search text field to the full height of the search view.
                searchSrcText?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                val manager = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
                // Search configuration is taken from the hosting activity's component.
                searchView.setSearchableInfo(manager.getSearchableInfo(requireActivity().componentName))

                // Every query goes to the shared view model, not to this fragment's view model.
                searchView.addSearchListener(lifecycle) { query ->
                    sharedViewModel.setQueryForSearch(query)
                }

                searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                    override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                        return true
                    }

                    // Collapsing the search clears the filter state behind the event channel and
                    // returns true so the collapse goes ahead.
                    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                        viewModel.resetFilterForEventChannel()
                        return true
                    }
                })
            }
        }
    }
}
