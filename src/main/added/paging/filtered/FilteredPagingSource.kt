package paging.filtered

import androidx.paging.PagingSource
import app.athleticmodels.AthleticScore
import app.classwork.ui.PostUiMapper
import app.events.ui.EventsFilterState
import app.events.ui.EventsViewModel
import common.GetCurrentLocaleUseCase
import datasource.AthleticsDataSourceFactory
import items.AttachmentListItem
import mapper.AthleticScoreMapper
import mappers.AttachmentsUiDataMapper
import posts.PostType
import streams.ClassStreamApi
import streams.StreamPagingSource
import streams.StreamsDataSourceFactory

/** The events of the view model's day and category; the filter keeps it to reload on a new choice. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun FilteredPagingSource(events: EventsViewModel, filter: EventsFilterState, locale: GetCurrentLocaleUseCase, day: String, eventId: Long?) =
    EventsViewModel.EventsSource(events).also { filter.pagingSource = it }

/** The stream's cards of the tab's [postType] of class [classId] (the selected class when empty). */
@Suppress("FunctionName")
fun FilteredPagingSource(
    api: () -> ClassStreamApi,
    mapper: AttachmentsUiDataMapper,
    factory: StreamsDataSourceFactory,
    postType: PostType,
    classId: String,
): PagingSource<Int, AttachmentListItem> = StreamPagingSource(api, classId.ifEmpty { factory.selectedClass() }, postType, PostUiMapper(mapper))

/** The athletics games of the factory's date, sports, search and order (which it reads itself). */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun FilteredPagingSource(games: AthleticsDataSourceFactory, locale: GetCurrentLocaleUseCase, mapper: AthleticScoreMapper, sports: String, date: String): PagingSource<Int, AthleticScore> =
    games.create()
