package app.documents

import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import classes.ClassSelectionViewModel
import events.Event
import preferences.PreferenceStore
import app.directory.GetDirectoryUseCase
import utils.isEmptyOrNull
import app.extensions.isValidId
import app.language.GetDefaultLocaleUseCase as NameUseCase
import app.media.BaseViewModel
import app.media.FormV2UiMapper
import organization.GetCurrentSectionUseCase
import auth.GetCurrentLocaleUseCase
import ward.GetCurrentWardUseCase
import com.branelor.core.ui.ViewState
import breadcrumb.BreadCrumbItem
import com.branelor.materials.documents.ui.models.Document
import com.branelor.materials.documents.ui.models.DocumentFile
import com.branelor.materials.documents.ui.models.DocumentFolder
import organization.GetCurrentSchoolUseCase
import androidx.navigation.NavDirections
import events.UiEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * View model that backs the Documents module. It tracks folder navigation
 * state and exposes flows the UI observes.
 */
class DocumentsViewModel(
    classesRepository: ClassSelectionViewModel,
    val getDirectory: GetDirectoryUseCase,
    val searchDirectory: GetDirectoryUseCase,
    val mapper: FormV2UiMapper,
    val sharedPreferencesManager: PreferenceStore,
    getCurrentWardUseCase: GetCurrentWardUseCase,
    val getCurrentSchoolUseCase: GetCurrentSchoolUseCase,
    val getCurrentSectionUseCase: GetCurrentSectionUseCase,
    getCurrentLocale: GetCurrentLocaleUseCase,
    getDefaultLocaleUseCase: NameUseCase,
    getAuthUser: GetCurrentLocaleUseCase,
) : BaseViewModel() {

    /**
     * This works as the navigation stack. mergeFolder appends to it, and openLastFolder goes back
     * to the entry before the last.
     */
    val folderList = MutableStateFlow(emptyList<DocumentFolder>())

    /**
     * Both names refer to the same flow object, so emitting through either one updates both.
     */
    val currentViewModel = folderList

    var hasLoaded = false

    val folderListEmpty = MutableStateFlow(false)

    val emptyFlag = folderListEmpty

    val selectedFolderState = MutableStateFlow(DocumentFolder())

    /**
     * distinctUntilChanged drops repeated equal folders, so observers are not re-notified.
     */
    val selectedFolderLiveData = selectedFolderState.asLiveData().distinctUntilChanged()

    /**
     * -1 means nothing is selected. The folder load sets -2 after it maps a folder.
     */
    val selectedFolderId = MutableStateFlow(-1L)

    val hasSelectedFolder = selectedFolderId.map { it != -1L }.distinctUntilChanged()

    /**
     * Only the class name is used. The user and ward flows just trigger a new value when they
     * change. Eagerly starts at construction, with "" until the first value.
     */
    val headerTitle = combine(
        getAuthUser.observe(),
        getCurrentWardUseCase.observe(),
        classesRepository.selectedClassName
    ) { _, _, className -> className }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    private val titleState = MutableStateFlow(
        Event(ViewState(label = 2132017684))
    )

    val viewStateFlow = titleState

    private val eventState = MutableStateFlow(Event(false))

    val eventStateAlias = eventState

    /**
     * This is a cold flow, so each collector runs LocaleEmitter again.
     */
    val locale = flow {
        LocaleEmitter(getCurrentLocale, getDefaultLocaleUseCase)(this)
    }

    init {
        viewModelScope.launch {
            SourceCollector(classesRepository, this@DocumentsViewModel)(this)
        }
    }

    companion object {
        /**
         * This dedupes by folderId and keeps the existing entry. Example: [id 1, id 2] plus id 2
         * is unchanged; plus id 3 gives [1, 2, 3].
         */
        fun mergeFolder(current: List<DocumentFolder>, folder: DocumentFolder): List<DocumentFolder> {
            val existing = current.find { it.folderId == folder.folderId }
            return if (existing == null) {
                current + folder
            } else {
                current
            }
        }
    }

    /**
     * Opens the folder before the last one in the navigation stack if
     * available, otherwise pings the event state flow so the UI can react to
     * an empty navigation stack.
     */
    fun openLastFolder() {
        val stack = folderList.value
        if (stack.isEmptyOrNull()) {
            eventState.value = Event(true)
            return
        }

        // For a stack of 3 this takes index 1. With a single entry the index is -1, getOrNull
        // returns null, and nothing happens.
        val lastFolder = stack.getOrNull(stack.lastIndex - 1) ?: return
        viewModelScope.launch {
            FolderRefresher(this@DocumentsViewModel, lastFolder)()
        }
    }

    /**
     * Selects a folder and loads its contents when it represents a real folder
     * id; otherwise navigates up if the "back" sentinel was chosen.
     */
    fun selectFolder(folderId: Long) {
        // The -1 sentinel means "back". Any other invalid id is ignored.
        if (folderId.isValidId()) {
            viewModelScope.launch {
                FolderPathUpdater(this@DocumentsViewModel, folderId)()
            }
        } else if (folderId == -1L) {
            openLastFolder()
        }
    }

    fun loadDocuments() = loadDirectory(refresh = true)

    fun loadDirectory(refresh: Boolean = false) {
        viewModelScope.launch {
            DirectoryLoader(this@DocumentsViewModel, refresh, true)()
        }
    }

    /** Updates the selected folder id only when it actually changed. */
    suspend fun setSelectedId(id: Long) {
        if (selectedFolderId.value != id) {
            selectedFolderId.emit(id)
        }
    }

    suspend fun setViewState(
        loading: Boolean = true,
        isEmpty: Boolean = false,
        emptyTextRes: Int = 2132017684,
    ) {
        titleState.emit(Event(ViewState(loading, emptyTextRes, isEmpty)))
    }

    // The documents screen: what DocumentsFragment (and the main screen's back handler) read.

    /** Addresses of files to open; the screen hands each to its download manager. */
    val flowState = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /** The toolbar's filter: when on, only the open folder's files are listed, not its subfolders. */
    val filesOnly = MutableStateFlow(false)

    /** What the toolbar's search found (see onSearchQuery); null while no search is shown. */
    val searchResults = MutableStateFlow<List<Document>?>(null)

    /** The rows shown: the search's results, else the open folder's subfolders, then its files. */
    val documents: Flow<List<Document>> = combine(selectedFolderState, filesOnly, searchResults) { folder, onlyFiles, found ->
        val rows = found ?: folder.documents
        if (onlyFiles) rows.filterIsInstance<DocumentFile>() else rows
    }

    /** The open folder's name, shown as the title. */
    val selectedFlow: Flow<String?> = selectedFolderState.map { it.folderName }

    /** True below the root folder: back then goes up one folder. */
    val isInSubFolder: Flow<Boolean> = folderList.map { it.size > 1 }

    /** True after a load failed (the add button is hidden). */
    val isError = MutableStateFlow(false)

    /** True while search results are shown instead of the folder (the add button is hidden). */
    val isSearchActive = MutableStateFlow(false)

    /** True while a pull-to-refresh load runs. */
    val isRefreshing = MutableStateFlow(false)

    /** Loading, empty and refreshing states of the screen, and the wait overlay's state. */
    val viewStateAlias: Flow<DocumentsUiState> =
        combine(viewStateFlow, documents, isRefreshing) { event, rows, refreshing ->
            val state = event.peekContent()
            DocumentsUiState(
                isLoading = state.isLoading && !refreshing,
                isEmpty = !state.isLoading && rows.isEmpty(),
                isRefreshing = refreshing && state.isLoading,
                waitProgressState = state.copy(isLoading = state.isLoading && !refreshing),
            )
        }

    /** Navigation steps for the screen (the document preview), each performed once. */
    val state = MutableSharedFlow<UiEvent<NavDirections>>(extraBufferCapacity = 1)

    /** Loads the open folder again (the root when none is open); false: as a pull-to-refresh. */
    fun fetchDocuments(showProgress: Boolean) {
        val path = folderList.value
        viewModelScope.launch {
            isRefreshing.value = !showProgress
            try {
                if (path.size > 1) FolderPathUpdater(this@DocumentsViewModel, path.last().folderId)()
                else DirectoryLoader(this@DocumentsViewModel, true, showProgress)()
            } finally {
                isRefreshing.value = false
            }
        }
    }

    /** Back below the root: the parent folder opens. */
    fun navigateUpFolders() = openLastFolder()

    /** The main screen's back handler: up one folder, or at the root the back event. */
    override fun onBackPressed() {
        openLastFolder()
    }

    /** A crumb of the path was tapped: the path goes back to that folder. */
    fun navigateToFolder(item: BreadCrumbItem) {
        val folder = folderList.value.firstOrNull { it.folderId == item.id || it.id == item.id } ?: return
        viewModelScope.launch { FolderRefresher(this@DocumentsViewModel, folder)() }
    }

    fun toggleFilter() {
        filesOnly.value = !filesOnly.value
    }

    /** The search was closed: the filter, the search state and its results are cleared. */
    fun resetFilterForEventChannel() {
        filesOnly.value = false
        isSearchActive.value = false
        searchResults.value = null
    }

    /** Makes the folder [name] in the open folder (the add button), then shows the open folder again. */
    fun createFolder(name: String) {
        val parent = folderList.value.lastOrNull()?.folderId?.takeIf { it.isValidId() }
        viewModelScope.launch {
            if (getDirectory.createFolder(parent, name).isSuccess) fetchDocuments(true) else isError.value = true
        }
    }

    /** A load failed: the error state shows, with the empty text when nothing was loaded. */
    suspend fun onLoadFailed() {
        isError.value = true
        folderListEmpty.emit(folderList.value.isEmpty())
        setViewState(false, true, EMPTY_DOCUMENTS_TEXT)
    }

    // What the screen's collectors and its callback (DocumentsFragmentCallback) read.

    val emptyFlagState get() = folderListEmpty
    val folderListState get() = folderList

    /** True once a folder below the root is open: the breadcrumbs show. */
    val selectedIdStateFlow get() = hasSelectedFolder

    /** The pull-to-refresh spinner. */
    val localeFlow get() = isRefreshing

    /** Messages of the screen (a download's end), each shown once. */
    val messages = MutableSharedFlow<ViewState>(extraBufferCapacity = 1)

    suspend fun setViewState(b: Boolean = false, message: Int, canRetry: Boolean = false) {
        messages.emit(ViewState(b, message, canRetry))
    }

    /** The signed-in user: canEdit() is the stored right to manage documents. */
    inner class UserSession {
        fun canEdit() = sharedPreferencesManager.canManageDocuments()
    }

    val userSession = UserSession()

    /** The preview or the details of a document, performed once by the screen. */
    fun dispatch(action: DocumentsNavigation) {
        state.tryEmit(UiEvent(when (action) {
            is OpenDocumentPreview -> DocumentPreviewAction(action.document)
            is OpenDocumentDetails -> DocumentDetailsAction(action.documentId)
        }))
    }

    /** Loads the root folder again (when [forceRefresh] or none is loaded). */
    fun refresh(forceRefresh: Boolean, showProgressOverlay: Boolean = true) {
        viewModelScope.launch { DirectoryLoader(this@DocumentsViewModel, forceRefresh, showProgressOverlay)() }
    }

    /** The toolbar's search: the school's files and folders whose names hold [query]. */
    suspend fun searchDocuments(query: String) {
        isSearchActive.value = true
        val hits = getDirectory.search(query).getOrNull()?.inodes ?: return onLoadFailed()
        searchResults.value = hits.map { hit ->
            if (hit.type == "folder") {
                DocumentFolder(id = hit.id, folderName = hit.name.orEmpty(), itemsCount = hit.itemsCount ?: 0, childFile = true)
            } else {
                DocumentFile(
                    id = hit.id, name = hit.name.orEmpty(), fileExtension = hit.extension.orEmpty(),
                    fileSize = formatFileSize(hit.size), downloadUrl = hit.url.orEmpty(), mimeType = hit.mimeType.orEmpty(),
                )
            }
        }
    }
}
