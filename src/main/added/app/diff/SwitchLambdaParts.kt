package app.diff

import app.classwork.ui.ClassworkViewModel
import app.classwork.ui.StreamClassHolder
import app.events.ui.EventsViewModel
import app.feed.ui.CombinedFeedViewModel
import app.news.adapter.NewsAdapter
import app.stream.StreamsViewModel
import app.branelor.support.GetSchoolBrandingUseCase
import classes.ClassSelectionViewModel
import classwork.ClassworkPageAction
import classwork.data.ClassworkParts
import com.branelor.chat.provider.repository.ChatRepository
import dao.ChatThreadDao
import datasource.AthleticsDataSourceFactory
import datasource.FormsDataSourceFactory
import kotlinx.coroutines.flow.MutableStateFlow
import mappers.AttachmentsUiDataMapper
import newsdomain.GetNewsArticlesUseCase
import sytalix.list.FormsV2ListViewModel
import streams.StreamsDataSourceFactory
import stream.StreamEvent
import ui.UiText

/** A list's paging parts in the order the kinds read them; the kinds keep the source they make in one. */
class SourceParts(var first: Any?, var second: Any?, var third: Any?, var fourth: Any?, var fifth: Any?, var sixth: Any?)

private fun appLocale() = common.GetCurrentLocaleUseCase(app.language.GetCurrentLocaleUseCase())

// Kind 1: the classwork list loads again and pages the chosen tab's work.
fun ClassworkViewModel.refresh() = onAction(ClassworkPageAction.RefreshClicked)
val ClassworkViewModel.deps get() = ClassworkParts(this)

// Kinds 2 and 3: no day chosen lists every day's events; the events' paging parts.
fun EventsViewModel.selectDate(dayDate: String?) = selectDate(dayDate.orEmpty())
val EventsViewModel.activityLog get() = SourceParts(this, filterState, appLocale(), null, null, date)

// Kinds 4 and 5: the news load again; the news' paging parts (the picked date filter in days).
fun news.NewsViewModel.refresh(@Suppress("UNUSED_PARAMETER") unused: Any?) { feedSource.pagingSource?.invalidate() }
val NewsAdapter.componentHolder
    get() = newsViewModel.let { vm -> SourceParts(GetNewsArticlesUseCase(vm.api), null, vm.feedSource.pagingSource, vm.selectedFilter.value, null, null) }

// Kind 12: the stream's class and paging parts.
val ClassSelectionViewModel.selectedClass get() = classState
val StreamsViewModel.streamsFactory get() = streamsDataSourceFactory
val StreamsDataSourceFactory.flowSource get() = postType
val StreamsDataSourceFactory.mapper get() = AttachmentsUiDataMapper()
val StreamsDataSourceFactory.repository get() = this
val StreamsDataSourceFactory.secondRepository get() = api

// Kind 18: the athletics games' paging parts.
val AthleticsDataSourceFactory.first get() = this
val AthleticsDataSourceFactory.second get() = appLocale()
val AthleticsDataSourceFactory.third get() = mapper
var AthleticsDataSourceFactory.fourth
    get() = invalidation
    set(value) { invalidation = value }
val AthleticsDataSourceFactory.fifth get() = filterAccountIds
val AthleticsDataSourceFactory.sixth get() = selectedDate

// Kind 19: the forms V2 list's paging parts: the search text, its use case and mapper, the source in use.
val FormsV2ListViewModel.formsDataSource get() = formsDataSourceFactory
val FormsDataSourceFactory.first get() = query
val FormsDataSourceFactory.second get() = getActiveFormsV2OnFormsPageUseCase
val FormsDataSourceFactory.third get() = mapper
var FormsDataSourceFactory.fourth
    get() = dataSource
    set(value) { dataSource = value }

// Kinds 26 and 27: the chats' class, and the messages' store, which keeps them in memory.
val ChatRepository.classesRepository get() = StreamClassHolder(MutableStateFlow(UiText(StreamEvent(id = classId))))
val ChatThreadDao.database get() = this

// Kind 28: the combined feed's paging parts (the picked feed).
val CombinedFeedViewModel.feedFactory
    get() = SourceParts(GetSchoolBrandingUseCase { feed: Long? -> app.paging.CombinedFeedPagingSource(api, schoolId(), feed) }, null, feedId.value, null, null, null)
