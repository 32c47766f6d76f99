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
import app.localization.NameUseCase
import app.media.BaseViewModel
import app.media.FormV2UiMapper
import app.sections.GetCurrentSectionUseCase
import app.usecases.GetCurrentLocaleUseCase
import app.wards.GetCurrentWardUseCase
import com.branelor.core.ui.ViewState
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.google.android.gms.internal.measurement.J1_2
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
    private val getDirectory: GetDirectoryUseCase,
    val searchDirectory: GetCurrentLocaleUseCase,
    val mapper: FormV2UiMapper,
    val sharedPreferencesManager: PreferenceStore,
    getCurrentWardUseCase: GetCurrentWardUseCase,
    private val getCurrentSchoolUseCase: J1_2,
    private val getCurrentSectionUseCase: GetCurrentSectionUseCase,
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
        Event(ViewState(messageRes = 2132017684))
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
            ClassesCollector(classesRepository, this@DocumentsViewModel)()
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
}
