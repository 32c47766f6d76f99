package app.classwork.ui

import android.Manifest
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import analytics.tasks.AppUtils
import app.main.data.BadgesDTO
import app.submit.assignment.PreviewGoogleClassroomDirections
import com.branelor.submit.assignment.AssignmentUI
import auth.AuthUser
import auth.GetCurrentLocaleUseCase
import results.ResultWrapper
import assignmentsdata.AssignmentsGraph
import assignmentsdata.AssignmentsRepository
import classwork.ClassworkPageAction
import classwork.ViewModelEvent
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.core.ui.ViewState
import events.Event
import files.DownloadFileManager
import java.time.LocalDate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.ClassworkItem
import preferences.SharedPreferencesManager
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The chosen class's classwork: outstanding or complete work, optionally of one subject. */
interface ClassworkApi {
    @GET("api/v1/classes/{classId}/classwork")
    suspend fun getClasswork(
        @Path("classId") classId: String,
        @Query("status") status: String,
        @Query("subject") subject: String?,
    ): Response<ClassworkPageDTO>

    @GET("api/v1/me/badges")
    suspend fun getBadges(): Response<BadgesDTO>
}

data class ClassworkPageDTO(val items: List<ClassworkItem>? = null)

/** What the classwork list shows: the work by section ("Recent", "Older") and the subject filter. */
data class ClassworkUiState(
    val classwork: Map<String, List<ClassworkItem>> = emptyMap(),
    val isLoading: Boolean = false,
    val isSubjectFiltered: Boolean = false,
    val selectedSubject: String = "",
)

/** Where the classwork list leads: the attachment viewer at a file, or an assignment. */
sealed class ClassworkNavigation {
    data class OpenAttachment(val attachments: List<AttachmentUI>, val position: Int) : ClassworkNavigation()
    data class OpenAssignment(val assignmentId: String, val submitted: Boolean) : ClassworkNavigation()
    data class Directions(val directions: NavDirections) : ClassworkNavigation()
}

/**
 * The classwork list's view model: loads the selected class's work (the class last chosen in the
 * rooms menu, "last_selected_class") for the chosen tab (0 outstanding, 1 complete) and subject,
 * groups it into work set in the last [RECENT_DAYS] days ("Recent") and earlier ("Older"), and
 * downloads an item's attachments once the storage permission was asked. Each new view of the
 * list loads it again (RefreshClicked), so work turned in meanwhile moves to Complete.
 */
class ClassworkViewModel(
    private val application: Application,
    val preferences: SharedPreferencesManager,
) : ViewModel() {

    val api: ClassworkApi by lazy {
        AssignmentsGraph.create(preferences, ClassworkApi::class.java, "api_url", "auth_url")
    }

    val uiStateFlow = MutableStateFlow(ClassworkUiState())
    val uiState: LiveData<ClassworkUiState> = uiStateFlow.asLiveData()
    private val viewState = MutableStateFlow(ViewState())
    val stateFlow: StateFlow<ViewState> = viewState
    val eventLiveData = MutableLiveData<Event<ViewModelEvent>>()
    private val events = MutableSharedFlow<ViewModelEvent>(extraBufferCapacity = 4)
    val eventFlow: Flow<ViewModelEvent> = events
    val navigation = MutableSharedFlow<ClassworkNavigation>(extraBufferCapacity = 1)

    var selectedTab = 0
        private set

    /** The tab as the paging tab listener sets it, and the status each tab lists. */
    var selectedTabPosition: Int
        get() = selectedTab
        set(value) { selectedTab = value }
    val filters = listOf("outstanding", "complete")
    val dataSourceFactory get() = sourceFactory
    val pagingSourceFactory get() = sourceFactory
    private var subject: String? = null
    private var loadJob: Job? = null
    /** The files "Download all" saves once the permission was answered. */
    val pendingDownloads = mutableListOf<AttachmentUI>()

    /** The cards: the loaded work, Recent then Older, as paging data. */
    val sourceFactory = ClassworkSourceFactory {
        uiStateFlow.value.classwork.let { it["Recent"].orEmpty() + it["Older"].orEmpty() }
    }
    val classworkItems: Flow<PagingData<ClassworkItem>> =
        Pager(PagingConfig(pageSize = 20)) { sourceFactory.create() }.flow.cachedIn(viewModelScope)

    /** The user's work still to turn in (GET api/v1/me/badges, "classwork"). */
    val badge = MutableLiveData<ClassworkBadge?>()

    /** The signed-in account (a parent's cards open the work to view it). */
    val userRepository = CurrentUser(GetCurrentLocaleUseCase(preferences))
    /** The user's last change to the class's classwork, after which the list reloads. */
    val refreshEvent = MutableLiveData<updates.ContentUpdate>()
    private val downloads = DownloadFileManager(2)

    fun onAction(action: ClassworkPageAction) {
        when (action) {
            ClassworkPageAction.OutstandingClicked -> selectedTab = 0
            ClassworkPageAction.CompleteClicked -> selectedTab = 1
            ClassworkPageAction.SubjectFilterDeleteClicked -> subject = null
            is ClassworkPageAction.SubjectClicked -> subject = action.subject
            ClassworkPageAction.RefreshClicked -> Unit
        }
        load()
    }

    private fun load() {
        val classId = preferences.getString("last_selected_class", "")
        val status = if (selectedTab == 1) "complete" else "outstanding"
        val filter = subject
        uiStateFlow.value = uiStateFlow.value.copy(
            isLoading = true, isSubjectFiltered = filter != null, selectedSubject = filter.orEmpty()
        )
        viewState.value = ViewState(isLoading = uiStateFlow.value.classwork.isEmpty())
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val items = try {
                val response = api.getClasswork(classId, status, filter)
                if (response.isSuccessful) response.body()?.items.orEmpty() else null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            viewState.value = ViewState(isLoading = false, isError = items == null)
            if (items == null) {
                uiStateFlow.value = uiStateFlow.value.copy(isLoading = false)
                events.emit(ViewModelEvent.Error("The classwork could not be loaded."))
                return@launch
            }
            uiStateFlow.value = uiStateFlow.value.copy(classwork = group(items, LocalDate.now()), isLoading = false)
            val badges = runCatching { api.getBadges().body() }.getOrNull()
            badge.value = badges?.let { ClassworkBadge(it.sections?.get("classwork")) }
        }
    }

    /** An item's tap: the assignment opens, to turn in while it is outstanding, else to view. */
    fun openClasswork(item: ClassworkItem) {
        navigation.tryEmit(ClassworkNavigation.OpenAssignment(item.id, item.isSubmitted))
    }

    /** A card's button: Google Classroom work opens its preview, other work as tapping the item. */
    fun onAssignmentClicked(item: ClassworkItem) = if (item.googleClassroomLink.isEmpty()) openClasswork(item) else emit(
        PreviewGoogleClassroomDirections(AssignmentUI(title = item.title, instructions = item.instructions, attachments = item.attachments,
            dueDateFormatted = AppUtils.formatDate(item.dueDate), dueTimeFormatted = AppUtils.formatTime(item.dueDate), alternateLink = item.googleClassroomLink))
    )

    fun openAttachment(item: ClassworkItem, position: Int) {
        navigation.tryEmit(ClassworkNavigation.OpenAttachment(item.attachmentsUi, position))
    }

    /** "Download all": the item's files wait while the storage permission is asked. */
    fun downloadClasswork(item: ClassworkItem) {
        pendingDownloads.clear()
        pendingDownloads.addAll(item.attachmentsUi)
        eventLiveData.value = Event(ViewModelEvent.AskDownloadPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)))
    }

    /** Hands each waiting file to the system's download manager. */
    fun startDownload() {
        pendingDownloads.forEach { downloads.download(application, it.fileName, it.url) }
        pendingDownloads.clear()
    }

    companion object {
        const val RECENT_DAYS = 14L

        /** Sections in the order the list shows them; work set on an unreadable date counts as older. */
        fun group(items: List<ClassworkItem>, today: LocalDate): Map<String, List<ClassworkItem>> {
            val (recent, older) = items.partition { item ->
                val created = runCatching { LocalDate.parse(item.createdAt.take(10)) }.getOrNull()
                created != null && !created.isBefore(today.minusDays(RECENT_DAYS))
            }
            return buildMap {
                if (recent.isNotEmpty()) put("Recent", recent)
                if (older.isNotEmpty()) put("Older", older)
            }
        }
    }
}

/** The signed-in account as the cards read it. */
class CurrentUser(val currentUser: StateFlow<AuthUser?>) {
    constructor(session: GetCurrentLocaleUseCase) : this(MutableStateFlow(ResultWrapper.unwrap(session())))
}
