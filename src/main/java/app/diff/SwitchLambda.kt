/*
 * Runs one of 30 actions on an untyped target, chosen by an integer kind: kinds 0 to 28 each have
 * a branch, and every other value falls through to the ChatItemBinding branch. Each branch first
 * casts the target to the type it expects, so a mismatched kind and target throws
 * ClassCastException. Paging branches assemble a source from dependencies a factory holds, and
 * most of them store the new source back on that factory before returning it. The Room branches
 * return an ObservableQuery over a bound SQL statement. The remaining branches perform a UI or
 * state side effect and return Unit or a looked-up value.
 */
package app.diff

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.ToggleButton
import androidx.compose.ui.platform.ComposeView
import app.media.CompositeHelper
import app.athletics.AthleticScoresViewModel
import app.chat.local.ObservableQuery
import app.chat.messages.ChatViewModel as MessagesThreadViewModel2
import app.chat.messages.ThreadViewModelImpl
import app.classwork.ui.ClassworkViewModel
import app.events.ui.EventsViewModel
import app.feed.ui.CombinedFeedViewModel
import app.news.adapter.NewsAdapter
import app.notifications.NotificationsViewModel
import app.paging.AppPagingSource as MappedPagingSource
import app.stream.StreamsViewModel
import app.chat.databinding.ChatItemBinding
import classwork.data.ClassworkSource
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.core.ui.webview.WebViewFragment
import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog
import com.branelor.media.events.ui.EventsFragment
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import com.branelor.media.news.ui.NewsFragment
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog
import com.branelor.notification.center.ui.NotificationCenterErrorDialog
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesBottomSheet
import com.branelor.pbis.behavior.BehaviorActivityLogFragment
import com.branelor.pbis.behavior.StudentOverviewFragment
import com.branelor.rooms.streams.ui.StreamsFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.google.android.gms.internal.measurement.J1_2
import common.GetCurrentLocaleUseCase
import drawables.LazyHelper
import results.ResultWrapper
import results.SuccessResult
import documents.DocumentOptionsSelected
import app.events.ui.EventsViewModel as EventsRepository
import app.events.ui.EventsFilterState as PagingFlow
import forms.domain.GetActiveFormsV2OnFormsPageUseCase
import formsdomain.GetActiveFormsV2OnMenuUseCase
import sytalix.list.FormsV2ListViewModel
import mappers.AttachmentsUiDataMapper
import mapper.AthleticScoreMapper as WebViewFragmentCompanion
import notifications.data.NotificationsSource
import paging.filtered.FilteredPagingSource
import datasource.AthleticsDataSourceFactory as ScoresRepository
import app.branelor.support.FindChatThreadUseCase
import app.branelor.support.GetSchoolBrandingUseCase
import store.ViewModelHolder
import web.WebUiState

class SwitchLambda(val kind: Int, val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> { // FormDetailViewModel
                val viewModel = target as FormDetailViewModel
                val data = viewModel.sectionsMenuDataSourceFactory
                val menuUseCase = data.second as GetActiveFormsV2OnMenuUseCase
                val schoolUseCase = data.first as J1_2
                val errorReporter = data.third as CompositeHelper
                // Unlike most paging branches, this source is returned without being stored back
                // on the factory.
                MappedPagingSource(schoolUseCase, menuUseCase, errorReporter)
            }

            1 -> { // ClassworkViewModel
                val viewModel = target as ClassworkViewModel

                // refresh runs before the new source is built and stored.
                viewModel.refresh()

                val dependencies = viewModel.deps

                val mode = dependencies.mode.name
                val classSelection = dependencies.classSelection
                val mapper = dependencies.mapper
                val repository = dependencies.repository

                val result = ClassworkSource(
                    repository,
                    mapper,
                    mode,
                    classSelection
                )

                // Keeps the newest source on the dependencies holder, replacing any earlier one,
                // and also returns it.
                dependencies.result = result
                result
            }

            2 -> { // EventsFragment
                val fragment = target as EventsFragment

                // Passing null clears the selected date.
                fragment.viewModel.selectDate(null)
                Unit
            }

            3 -> { // EventsViewModel
                val viewModel = target as EventsViewModel

                val activityLog = viewModel.activityLog

                // The search query is cast as non-null, while the events id may be null.
                val searchQuery = activityLog.sixth as String
                val eventsId = activityLog.fifth as Long?
                val repository = activityLog.first as EventsRepository
                val errorHolder = activityLog.third as GetCurrentLocaleUseCase
                val pagingFlow = activityLog.second as PagingFlow

                val result = FilteredPagingSource(
                    repository,
                    pagingFlow,
                    errorHolder,
                    searchQuery,
                    eventsId,
                )
                // The new source goes into the holder's fourth slot before it is returned.
                activityLog.fourth = result
                result
            }

            4 -> { // NewsFragment
                val fragment = target as com.branelor.media.news.ui.NewsFragment

                fragment.viewModel.refresh(null)
                Unit
            }

            5 -> { // NewsAdapter
                val adapter = target as NewsAdapter
                val componentHolder = adapter.componentHolder

                val errorReporter = componentHolder.second as CompositeHelper
                // The fourth slot is optional and is passed through as a nullable Long.
                val safeSearch = componentHolder.fourth as Long?
                val activeFormsOnFormsPageUseCase = componentHolder.first as newsdomain.GetNewsArticlesUseCase

                val result = MappedPagingSource(
                    activeFormsOnFormsPageUseCase,
                    errorReporter,
                    safeSearch,
                )
                // The source is stored in the third slot here, not the fourth as in kind 3.
                componentHolder.third = result
                result
            }

            6 -> { // NotificationCenterErrorDialog
                val fragment = target as com.branelor.notification.center.ui.NotificationCenterErrorDialog

                // Returns the parent fragment; requireParentFragment throws IllegalStateException
                // when there is none. Kinds 8, 14 and 15 do the same for their own targets.
                fragment.requireParentFragment()
            }

            7 -> { // FormV2DetailsFragment
                val fragment = target as FormV2DetailsFragment

                // resetForm runs before navigateUp pops this destination.
                fragment.viewModel.resetForm()
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigateUp()
                Unit
            }

            8 -> { // NotificationCenterMessagesBottomSheet
                val bottomSheet = target as com.branelor.notification.center.ui.messages.NotificationCenterMessagesBottomSheet

                bottomSheet.requireParentFragment()
            }

            9 -> { // DocumentsBottomSheetDialog
                val bottomSheet = target as com.branelor.materials.documents.ui.DocumentsBottomSheetDialog

                // Dismisses the dialog if one exists, then passes the stored options to the click
                // listener wrapped in DocumentOptionsSelected.
                val dialog = bottomSheet.dialog
                dialog?.dismiss()

                val documentClickListener = bottomSheet.documentClickListener
                val documentOptions = bottomSheet.documentOptions

                documentClickListener.invoke(
                    DocumentOptionsSelected(documentOptions)
                )
                Unit
            }

            10 -> { // NotificationsViewModel
                val viewModel = target as NotificationsViewModel
                val factory = viewModel.notificationsDataSourceFactory

                val repo = factory.I as FindChatThreadUseCase
                val unreadCount = factory.J as GetCurrentLocaleUseCase

                NotificationsSource(
                    repo,
                    unreadCount
                )
            }

            11 -> { // StreamsFragment
                val streamsFragment = target as com.branelor.rooms.streams.ui.StreamsFragment

                val observer = streamsFragment.backPressedCallback
                val context = streamsFragment.requireContext()

                // Calls requestPermission with the fragment's context on the object held in
                // backPressedCallback; requireContext throws if the fragment is not attached.
                observer.requestPermission(context)
                Unit
            }

            12 -> { // StreamsViewModel
                val viewModel = target as StreamsViewModel

                // observeStream runs on every invocation, before the class check.
                viewModel.observeStream()

                val selectedClassId = viewModel.classesRepository
                    .selectedClass.value

                val selectedClass = selectedClassId.content
                val id = selectedClass.id

                val streamsFactory = viewModel.streamsFactory

                // When the selected class differs from the factory's, the factory takes the new id
                // and the previously stored source is invalidated. For example, classId a with
                // selected class b sets b and invalidates the old handle. An unchanged class skips
                // this step but still gets a new source.
                if (streamsFactory.classId != id) {
                    streamsFactory.classId = id
                    val lifecycleHandle = streamsFactory.handle
                    lifecycleHandle?.invalidate()
                }

                val paging = streamsFactory.flowSource
                val streamId = streamsFactory.classId
                val attachmentMapper = streamsFactory.mapper
                val streamsRepo = streamsFactory.repository
                val userRepo = streamsFactory.secondRepository

                val result = FilteredPagingSource(
                    userRepo,
                    attachmentMapper,
                    streamsRepo,
                    paging,
                    streamId,
                )

                // Remembered here so that the next class change can invalidate it.
                streamsFactory.handle = result
                result
            }

            13 -> { // PermissionEmbedded
                val embedded = target as PermissionEmbedded

                // GONE also removes the view from layout, unlike INVISIBLE.
                embedded.visibility = View.GONE
                Unit
            }

            14 -> { // BehaviorActivityLogFragment
                val fragment = target as BehaviorActivityLogFragment

                fragment.requireParentFragment()
            }

            15 -> { // StudentOverviewFragment
                val fragment = target as StudentOverviewFragment

                fragment.requireParentFragment()
            }

            16 -> { // WebView
                val webView = target as WebView?
                webView?.goBack()
                Unit
            }

            17 -> { // WebUiState
                val webUIState = target as WebUiState
                // Returns the content's current value, not an observable.
                webUIState.webContent.value
            }

            18 -> { // AthleticScoresViewModel
                val viewModel = target as AthleticScoresViewModel

                val filter = viewModel.athleticsDataSourceFactory
                val organizationIds = filter.fifth as ArrayList<*>
                val converter = filter.third as WebViewFragmentCompanion
                val seasonId = filter.first as ScoresRepository
                val useCase = filter.second as GetCurrentLocaleUseCase

                // The school filter keeps its initial value unless organization ids exist. For
                // example, ids 3 and 7 join to [3,7], using each element's toString.
                var mySchoolId = ""

                if (organizationIds.isNotEmpty()) {
                    mySchoolId = organizationIds.joinToString(",", "[", "]")
                }

                val myScoresSeasonId = filter.sixth as String

                val result = FilteredPagingSource(
                    seasonId,
                    useCase,
                    converter,
                    mySchoolId,
                    myScoresSeasonId,
                )
                // Stored in the fourth slot, as in kinds 3 and 19.
                filter.fourth = result
                result
            }

            19 -> { // FormsV2ListViewModel
                val viewModel = target as FormsV2ListViewModel
                val createDataSource = viewModel.formsDataSource

                val searchTerms = createDataSource
                    .third as AttachmentsUiDataMapper

                val organizationId = createDataSource.first as String
                val filterDTO = createDataSource.second as GetActiveFormsV2OnFormsPageUseCase

                val result = MappedPagingSource(
                    filterDTO,
                    searchTerms,
                    organizationId
                )
                // Stored in the fourth slot before it is returned.
                createDataSource.fourth = result
                result
            }

            20 -> { // SelectionBottomSheetDialog
                val bottomSheetDialog = target as SelectionBottomSheetDialog<*>
                val viewModel = bottomSheetDialog.viewModel

                val selectedItems = bottomSheetDialog.viewModel.selectedItems
                val currentSelection = selectedItems.value

                // Publishes the current selection as the submit event, then copies
                // requireSelection into lastRequireSelection, in that order.
                viewModel._submitEvent.value = currentSelection

                viewModel.lastRequireSelection = viewModel.requireSelection

                Unit
            }

            21 -> { // ViewModelHolder
                val source = target as ViewModelHolder
                // Each call seeds a new MutableStateFlow with the current stateFlow() result, so
                // separate invocations get independent flows.
                kotlinx.coroutines.flow.MutableStateFlow(source.stateFlow())
            }

            22 -> { // WebViewFragment
                val fragment = target as WebViewFragment

                val binding = fragment.binding

                val progressBar = binding.progressBar as ProgressBar
                progressBar.visibility = View.GONE
                Unit
            }

            23 -> { // SchoolsMenuBottomSheetDialog
                val schoolMenuBottomSheet = target as SchoolsMenuBottomSheetDialog

                val persistentData = schoolMenuBottomSheet.viewModel.preferences
                    .sharedPreferences.edit() as android.content.SharedPreferences.Editor

                // Marks the schools selection as seen. apply changes the in-memory preferences at
                // once and writes them to disk in the background without returning a result.
                persistentData.putBoolean(
                    "select_your_schools_seen",
                    true
                )

                persistentData.apply()
                Unit
            }

            24 -> { // ComposeView
                val view = target as ComposeView
                val lazy = LazyHelper.of(view)
                lazy.reset()
                Unit
            }

            25 -> { // ResultWrapper
                // The first cast only checks the type. A target that is not a SuccessResult throws
                // at the second cast; otherwise its data is returned.
                target as ResultWrapper<*>
                val result = target as SuccessResult<*>

                result.data
            }

            26 -> { // ThreadViewModelImpl
                val viewModel = target as ThreadViewModelImpl

                val repository = viewModel.repository
                // Takes the selected class from the current value of selectedClass; its content id
                // is what the query filters on.
                val classId = repository.classesRepository.selectedClass
                    .value
                val id = classId.content
                val id2 = id.id

                val dao = repository.chatDao
                val temp = "select * from chats where class_id = ? ORDER BY last_message_send_at DESC"

                // Acquires a pooled Room statement with one argument slot; argument indexes start
                // at 1.
                val stat = androidx.room.RoomSQLiteQuery.acquire(temp, 1)
                // A missing class id is bound as SQL NULL instead of as a string.
                if (id2 == null) {
                    stat.bindNull(1)
                } else {
                    stat.bindString(1, id2)
                }
                val _tables = arrayOf("ParticipantChatThreadCrossRef", "ParticipantEntity", "chats")
                // Hands the DAO, the bound statement, the DAO's database and the three table names
                // to ObservableQuery.
                ObservableQuery(dao, stat, dao.database, _tables, 0)
            }

            27 -> { // MessagesThreadViewModel2
                val viewModel = target as MessagesThreadViewModel2

                val repository = viewModel.messagesThreadRepository
                val chatThreadId = viewModel.selectedThread
                    .value
                // A missing thread falls back to the fixed fallback id, so unlike kind 26 a string
                // is always bound.
                val id = chatThreadId?.id ?: ""

                val dao = repository.messagesThreadDao
                // Orders messages by status ascending, then newest first within each status.
                val string =
                    "SELECT * FROM MessageEntity WHERE chat_thread_id == ? ORDER BY status ASC, created_at DESC "

                val stat = androidx.room.RoomSQLiteQuery.acquire(string, 1)
                stat.bindString(1, id)
                val _tables =
                    arrayOf("ParticipantEntity", "ReadReceiptEntity", "MessageEntity")
                ObservableQuery(dao, stat, dao.database, _tables, 1)
            }

            28 -> { // CombinedFeedViewModel
                val viewModel = target as CombinedFeedViewModel

                val component = viewModel.feedFactory
                val repository = component.first as GetSchoolBrandingUseCase
                val filter = component.third as Long?

                val result = NotificationsSource(
                    repository,
                    filter,
                )
                // Stored in the second slot before it is returned.
                component.second = result
                result
            }

            else -> { // ChatItemBinding
                // Reached for kind 29 and for any other unmatched value, including negative ones.
                val binding = target as ChatItemBinding

                val checkbox =
                    binding.first as ToggleButton
                checkbox.isChecked = false
                Unit
            }

        }
    }
}
