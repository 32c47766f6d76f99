package app.classwork.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.navigation.NavDirections
import androidx.paging.PagingSource
import androidx.paging.PagingState
import classworkbinding.ClassworkListBinding
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.classwork.ui.ClassworkListFragment
import java.util.Calendar
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import model.ClassworkItem

/** The classwork cards' view model is the list's. */
typealias MediaMenuViewModel = ClassworkViewModel

/**
 * The list's adapter as the fragment builds it: the paging card adapter, whose taps on a file go
 * to the attachment viewer (ClassworkFragmentCallbacks kind 0) and whose "Download all" asks for
 * the storage permission (ClassworkListCallbacks kind 0); a card's button opens the assignment
 * through the view model, as [onClassworkClicked] does.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ClassworkListFragment.ClassworkAdapter(
    viewModel: ClassworkViewModel,
    onClassworkClicked: (ClassworkItem) -> Unit,
    onClassworkDownload: (ClassworkItem) -> Unit,
): ClassworkAdapter = ClassworkAdapter(viewModel, ClassworkFragmentCallbacks(0, this), ClassworkListCallbacks(this, 0))

/** Opens a card's files in the attachment viewer, at the first. */
fun ClassworkAdapter.attachmentsClick(attachments: List<AttachmentUI>) = attachmentClick(attachments, 0)

/** Asks for one permission through the list's permission launcher. */
fun ActivityResultLauncher<Array<String>>.launch(permission: String) = launch(arrayOf(permission))

/** The files that "Download all" saves once the permission was answered. */
val ClassworkListFragment.pendingDownloads: MutableList<AttachmentUI> get() = viewModel.pendingDownloads

/** While the list is started: the cards take each page, and the list's states follow the loads. */
suspend fun classworkStateBlock(binding: ClassworkListBinding, fragment: ClassworkListFragment) = coroutineScope {
    launch { collectClassworkState(fragment) }
    launch { ClassworkLoadCollector(fragment, binding).collect() }
}

/** Serves the view model's loaded work (Recent, then Older) as one page. */
class ClassworkPagingSource(private val items: () -> List<ClassworkItem>) : PagingSource<Int, ClassworkItem>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ClassworkItem> =
        LoadResult.Page(items(), prevKey = null, nextKey = null)

    override fun getRefreshKey(state: PagingState<Int, ClassworkItem>): Int? = null
}

/** Makes the list's paging sources and keeps the last, which a refresh invalidates. */
class ClassworkSourceFactory(private val items: () -> List<ClassworkItem>) {
    /** The status the list shows ("outstanding" or "complete"); the view model loads by it. */
    var filter: String = "outstanding"

    var pagingSource: ClassworkPagingSource? = null
        private set

    fun create(): ClassworkPagingSource = ClassworkPagingSource(items).also { pagingSource = it }

    /** The source the list pages now (the refresh button invalidates it). */
    val currentSource get() = pagingSource
}

/** The classwork badge: the user's work still to turn in. */
data class ClassworkBadge(val count: Int?)

/** A card of Google Classroom work: its files and links, due date and the student's submission. */
class ItemTypeC(
    val id: String,
    val title: String,
    val subtitle: String,
    val notes: String,
    val dueText: String,
    val dueDate: Calendar,
    val attachments: List<AttachmentUI>,
    val links: List<String>,
    val submission: ItemSubmission,
    val isLate: Boolean,
)

class ItemSubmission(val status: ItemStatus)

enum class ItemStatus { NEW, TURNED_IN, REVIEWED }

/** Where a card's tap leads: the directions the list navigates by. */
fun ClassworkViewModel.emit(directions: NavDirections) {
    navigation.tryEmit(ClassworkNavigation.Directions(directions))
}

/**
 * The click listener as the attachment lists build it (owner, item, position, the list's kind):
 * the owner's class picks the branch, so the kind is not passed on.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ActionClickListener(owner: Any, extra: Any, position: Int, kind: Int) = ActionClickListener(owner, position, extra)

/** The notification center's tab as the tab listener sets it. */
var notificationcenter.NotificationCenterViewModel.selectedTabPosition: Int
    get() = currentTab
    set(value) { currentTab = value }

/** The notification center loads its announcements again. */
fun notificationcenter.NotificationCenterViewModel.refresh() = refreshAnnouncements()

/** The stream's tabs' post types, as the tab listener names them. */
val app.stream.StreamsViewModel.listTypes get() = postTypes

/** The chosen tab's post type. */
val app.stream.StreamsViewModel.selectedListType get() = selectedPostType

/** The stream's paging sources. */
val app.stream.StreamsViewModel.dataSourceFactory get() = streamsDataSourceFactory

/** The class the stream shows, as the tab listener reads it. */
val app.stream.StreamsViewModel.classRepository: StreamClassHolder
    get() = StreamClassHolder(kotlinx.coroutines.flow.MutableStateFlow(ui.UiText(stream.StreamEvent(id = streamsDataSourceFactory.selectedClass()))))

class StreamClassHolder(val selectedClass: kotlinx.coroutines.flow.StateFlow<ui.UiText<stream.StreamEvent>>)

/** Cards kept between loads; a new tab starts without them. */
val app.stream.StreamsViewModel.cachedItems: MutableList<Any> get() = mutableListOf()
