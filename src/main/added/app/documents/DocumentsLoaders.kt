package app.documents

import app.directory.DirectoryDTO
import app.language.GetDefaultLocaleUseCase
import app.media.FormV2UiMapper
import auth.GetCurrentLocaleUseCase
import classes.ClassSelectionViewModel
import com.branelor.app.R
import com.branelor.materials.documents.ui.models.Document
import com.branelor.materials.documents.ui.models.DocumentFile
import com.branelor.materials.documents.ui.models.DocumentFolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.yield
import ward.GetCurrentWardUseCase

// The steps DocumentsViewModel runs in its scope: loading the root, opening a folder, going back
// along the path, and reloading when the class changes (SourceCollector).

/** The text shown when a folder could not be loaded or holds nothing. */
internal const val EMPTY_DOCUMENTS_TEXT = R.string.documents_empty

/**
 * Loads the root folder, which becomes the whole path. Skipped when a path is loaded, unless
 * [forceRefresh]; [showProgressOverlay] shows the wait overlay meanwhile.
 */
class DirectoryLoader(
    private val viewModel: DocumentsViewModel,
    private val forceRefresh: Boolean,
    private val showProgressOverlay: Boolean,
) {
    suspend operator fun invoke() {
        val vm = viewModel
        if (vm.folderList.value.isNotEmpty() && !forceRefresh) return
        vm.setViewState(showProgressOverlay)
        val response = vm.getDirectory(null, vm.sharedPreferencesManager.isGroupEnabled()).getOrNull()
        if (response == null) {
            vm.onLoadFailed()
            return
        }
        val root = vm.mapper.toDocumentFolder(response, true).apply {
            // A root with an empty name is shown as Home.
            if (folderName.isNullOrEmpty()) folderName = "Home"
        }
        vm.isError.value = false
        vm.setSelectedId(-1L)
        vm.folderListEmpty.emit(root.documents.isEmpty())
        vm.folderList.emit(listOf(root))
        vm.selectedFolderState.emit(root)
        vm.setViewState(false, root.documents.isEmpty())
    }
}

/**
 * Opens the folder [folderId]: loads it and puts it at the end of the path (a folder already on the
 * path drops what follows it and is loaded afresh).
 */
class FolderPathUpdater(
    private val viewModel: DocumentsViewModel,
    private val folderId: Long,
) {
    /** Opens [folder] (a breadcrumb's). */
    constructor(viewModel: DocumentsViewModel, folder: DocumentFolder, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(viewModel, folder.folderId)

    suspend operator fun invoke() {
        val vm = viewModel
        // A search's results give way to the folder.
        vm.resetFilterForEventChannel()
        // The root is loaded as the root.
        if (vm.folderList.value.firstOrNull()?.folderId == folderId) return DirectoryLoader(vm, true, true)()
        vm.setViewState()
        val response = vm.getDirectory(folderId.toString(), vm.sharedPreferencesManager.isGroupEnabled()).getOrNull()
        if (response == null) {
            vm.onLoadFailed()
            return
        }
        val folder = vm.mapper.toDocumentFolder(response, false)
        val path = vm.folderList.value
        val at = path.indexOfFirst { it.folderId == folder.folderId }
        vm.isError.value = false
        vm.setSelectedId(folder.id)
        vm.folderList.emit(if (at >= 0) path.take(at) + folder else path + folder)
        vm.folderListEmpty.emit(false)
        vm.selectedFolderState.emit(folder)
        vm.setViewState(false, folder.documents.isEmpty())
    }
}

/**
 * Goes back along the path to [targetFolder]: the folders after it are dropped and it is loaded
 * again, so what changed below it (a deleted file, an upload) shows in its rows.
 */
class FolderRefresher(
    private val viewModel: DocumentsViewModel,
    private val targetFolder: DocumentFolder,
) {
    suspend operator fun invoke() {
        if (viewModel.folderList.value.none { it.folderId == targetFolder.folderId }) return
        FolderPathUpdater(viewModel, targetFolder.folderId)()
    }
}

/** Emits the language code the documents are asked in: the user's, else the default one. */
class LocaleEmitter(
    private val getCurrentLocale: GetCurrentLocaleUseCase,
    private val getDefaultLocale: GetDefaultLocaleUseCase,
) {
    suspend operator fun invoke(collector: FlowCollector<String>) {
        getCurrentLocale.observe().collect { authUser ->
            collector.emit(authUser?.locale?.language?.takeIf { it.isNotEmpty() } ?: getDefaultLocale.getDefault().code)
        }
    }
}

/** The selected class's name. */
val ClassSelectionViewModel.selectedClassName: Flow<String?>
    get() = classStateRef.map { it.data.name }

/** The selected ward, read once. */
fun GetCurrentWardUseCase.observe(): Flow<Any?> = flow { emit(runCatching { invoke() }.getOrNull()) }

/** A folder as the browser shows it, from the server's answer; [root] marks the root folder. */
fun FormV2UiMapper.toDocumentFolder(response: DirectoryDTO, root: Boolean): DocumentFolder {
    val folders: List<Document> = response.folders.orEmpty().map { folder ->
        DocumentFolder(
            id = folder.id,
            folderName = folder.name.orEmpty(),
            itemsCount = folder.itemsCount ?: 0,
            childFile = true,
        )
    }
    val files: List<Document> = response.documents.orEmpty().map { file ->
        DocumentFile(
            id = file.id,
            name = file.name.orEmpty(),
            fileExtension = file.extension ?: file.name.orEmpty().substringAfterLast('.', ""),
            fileSize = formatFileSize(file.size),
            downloadUrl = file.url.orEmpty(),
            mimeType = file.mimeType.orEmpty(),
        )
    }
    val id = response.id ?: 0L
    return DocumentFolder(
        id = id,
        folderName = response.name,
        itemsCount = folders.size + files.size,
        documents = folders + files,
        rootDirectory = root,
        parentFolder = !root,
    )
}

/** "512 B", "12 KB", "3.4 MB"; empty when unknown. */
internal fun formatFileSize(bytes: Long?): String = when {
    bytes == null || bytes < 0 -> ""
    bytes < 1024 -> "$bytes B"
    bytes < 1024 * 1024 -> "${bytes / 1024} KB"
    else -> String.format(java.util.Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
}

/**
 * A new class chosen (SourceCollector): the documents of the root folder are loaded again. The first
 * class comes while the view model's init block runs: yield() waits until its constructor has returned,
 * so the properties declared after the block are set before a load touches them.
 */
fun RequestAuthCoroutine(viewModel: DocumentsViewModel): suspend (Any?) -> Unit = { yield(); viewModel.loadDirectory(true) }

/** The documents API as the loaders FolderRefresher.kt and FolderContentsLoader.kt ask it. */
val DocumentsViewModel.documentsRepository get() = DocumentsRepository(getDirectory)

class DocumentsRepository(private val useCase: app.directory.GetDirectoryUseCase) {
    /** A folder's contents (the root's for a null [folderId]): a success with them, else an empty result. */
    suspend fun getDirectory(folderId: String?, group: Boolean): results.ResultWrapper<responses.DirectoryResponse> =
        useCase(folderId, group).fold({ results.SuccessResult(responses.DirectoryResponse(it)) }, { results.EmptyResult() })
}

fun FormV2UiMapper.toDocumentFolder(response: responses.DirectoryResponse, root: Boolean) = toDocumentFolder(response.dto, root)

/** The path with [folder] at its end, unless a folder of that id is on it already. */
fun addToPath(path: List<DocumentFolder>, folder: DocumentFolder) = DocumentsViewModel.mergeFolder(path, folder)
