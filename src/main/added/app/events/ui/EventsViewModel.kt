package app.events.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import app.eventmodels.EventItem
import calendar.CalendarDates
import calendar2.CalendarViewModel
import chat.mapper.DispatchersProvider
import com.google.android.gms.internal.measurement.J1_2
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.filterNotNull
import com.branelor.app.R
import events.Event
import filters.FilterOption
import modules.ModuleType
import kotlinx.coroutines.launch
import organization.SchoolsStore
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The events service (base URL "api_url"). */
interface EventsApi {
    /** One page of a school's events: of [date] (all when empty), of [category] (all when empty). */
    @GET("api/v1/schools/{schoolId}/events")
    suspend fun getEvents(@Path("schoolId") schoolId: Long, @Query("date") date: String, @Query("category") category: String, @Query("page") page: Int): EventsPageDTO

    /** The days between [from] and [to] that have events. */
    @GET("api/v1/schools/{schoolId}/events/dates")
    suspend fun getDates(@Path("schoolId") schoolId: Long, @Query("from") from: String, @Query("to") to: String): CalendarDates
}

class EventsPageDTO(@SerializedName("data") val data: List<EventDTO>? = null, @SerializedName("next_page") val nextPage: Int? = null)

class EventDTO(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("location") val location: String? = null,
    @SerializedName("all_day") val allDay: Boolean = false,
    @SerializedName("start") val start: String? = null,
    @SerializedName("end") val end: String? = null,
    @SerializedName("time_zone") val timeZone: String? = null,
    @SerializedName("latitude") val latitude: String? = null,
    @SerializedName("longitude") val longitude: String? = null,
)

/** An event row's buttons, as the screen's actions. */
class HandleDirectionsAction(val item: EventItem)
class HandleShareEventDetailsAction(val item: EventItem)
class HandleCreateCalendarEventAction(val item: EventItem)

/**
 * The events screen: the current school's events of the selected day (every day when none) and
 * category (the filter; "" for all), the calendar strip's months and marked days, and the row
 * actions the screen carries out ([actions]).
 */
class EventsViewModel(
    private val api: () -> EventsApi,
    private val store: SchoolsStore,
    private val categories: List<String>,
    private val title: String,
) : CalendarViewModel(J1_2Dates(api, store), DispatchersProvider(0)) {

    var date = ""
    val category = MutableLiveData("")
    private var source: PagingSource<Int, EventItem>? = null

    /** The chosen category (null: all) and the paging source it reloads. */
    val filterState = EventsFilterState()

    val actions = MutableSharedFlow<Any>(extraBufferCapacity = 8)

    val adapterLoadState = Pager(PagingConfig(20, 20, initialLoadSize = 20), null) {
        EventsSource(this).also { source = it; filterState.pagingSource = it }
    }.flow.cachedIn(viewModelScope)

    /** Whether the calendar strip shows, and whether its change animates. */
    val isEventsAppBarCollapsed = MutableLiveData(true to false)

    /** The message for a load that found no events. */
    val loadedEvent = MutableLiveData<Event<Int>>()

    /** The categories the filter offers, once for the events module with the screen's title. */
    val sharedScopeFilterChangedEvent = MutableStateFlow<FilterScopeState?>(null).apply {
        value = FilterScopeState(ModuleType.EVENTS, categories.drop(1).map { FilterOption(it.lowercase(), it) }, title)
    }.filterNotNull()
    val eventsFilterList = MutableLiveData<List<FilterOption>>()
    val selectedFilter = MutableLiveData<FilterOption?>()
    val timeHolder = TimeHolder()
    val timeEvent = MutableLiveData<Event<Long>>()

    private var shownSchoolId: Long? = null

    /** The current school's name and id, for the toolbar; another school's events load in the list. */
    val toolbarTitleAndIdState = combine(store.currentSchoolId, store.schools) { _, schools ->
        val id = schoolIdOf(store)
        (schools.firstOrNull { it.id == id }?.name ?: "") to id
    }.onEach { (_, id) -> if (shownSchoolId != null && id != shownSchoolId) source?.invalidate(); shownSchoolId = id }

    /** A tapped row's item, a closed row sheet's item, a long-pressed row's item. */
    val itemSelected = MutableLiveData<EventItem>()
    val bottomSheetDismissed = MutableLiveData<EventItem>()
    val actionModeRequested = MutableLiveData<EventItem>()

    /** Whether the list shows items translated for the app's language. */
    val adapterEvents = MutableStateFlow(false)

    fun updateSelection(option: FilterOption?) {
        selectedFilter.value = option
    }

    fun dispatchAction(action: Any) {
        viewModelScope.launch { actions.emit(action) }
    }

    /** A day chosen on the strip ([millis] at its start), as the screen hands it on. */
    fun onDateSelected(millis: Long) = selectDate(CalendarViewModel.dayFormat.format(java.util.Date(millis)))

    override fun selectDate(dayDate: String) {
        date = dayDate
        source?.invalidate()
    }

    override fun refresh() {
        source?.invalidate()
    }

    override fun getEventsSource(): LiveData<*> = category

    fun schoolId(): Long = schoolIdOf(store)

    class EventsSource(val viewModel: EventsViewModel) : PagingSource<Int, EventItem>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EventItem> = try {
            val page = params.key ?: 0
            val body = viewModel.api().getEvents(viewModel.schoolId(), viewModel.date, viewModel.filterState.selectedId.orEmpty(), page)
            if (page == 0 && body.data.isNullOrEmpty()) {
                viewModel.loadedEvent.postValue(Event(if (viewModel.date.isEmpty()) R.string.events_none else R.string.events_none_on_day))
            }
            LoadResult.Page(body.data.orEmpty().map(::toItem), null, body.nextPage)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }

        override fun getRefreshKey(state: PagingState<Int, EventItem>): Int? = null
    }

    companion object {
        fun schoolIdOf(store: SchoolsStore): Long = store.currentSchoolId.value.takeIf { id -> store.schools.value.any { it.id == id } }
            ?: store.schools.value.firstOrNull()?.id ?: 0L

        private val dayLabel = DateTimeFormatter.ofPattern("EEE d MMM", Locale.US)
        private val timeLabel = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

        /** An event as its row shows it: the days, the times (or all day) and the times for the phone's calendar. */
        fun toItem(event: EventDTO): EventItem {
            val zone = ZoneId.of(event.timeZone ?: "UTC")
            val start = event.start?.let { Instant.parse(it).atZone(zone) }
            val end = event.end?.let { Instant.parse(it).atZone(zone) }
            return EventItem(
                id = event.id, title = event.title.orEmpty(), description = event.description.orEmpty(),
                location = event.location.orEmpty(), allDay = event.allDay,
                startLabel = start?.format(dayLabel).orEmpty(), endLabel = (end ?: start)?.format(dayLabel).orEmpty(),
                timeLabel = listOfNotNull(start, end).joinToString(" - ") { it.format(timeLabel) },
                beginTime = start?.toInstant()?.toEpochMilli() ?: 0L, endTime = end?.toInstant()?.toEpochMilli() ?: 0L,
                timezone = zone.id, endTimezone = zone.id, latitude = event.latitude, longitude = event.longitude,
            )
        }
    }
}

/** The days with events among some dates, as the calendar strip asks for them. */
private fun J1_2Dates(api: () -> EventsApi, store: SchoolsStore) = J1_2.ofDates { dates ->
    val sorted = dates.sorted()
    api().getDates(EventsViewModel.schoolIdOf(store), sorted.first(), sorted.last())
}

/** The events filter's choice: the category's id (null for all) and the paging source to reload on a change. */
class EventsFilterState {
    var selectedId: String? = null
    var pagingSource: PagingSource<*, *>? = null
}

/** A module's filter choices and title, as the screen receives them. */
class FilterScopeState(val module: ModuleType, val items: List<FilterOption>, val title: String)

/** A day to show (its start, in milliseconds), kept until it is published; 0 for none. */
class TimeHolder {
    var time = 0L
}
