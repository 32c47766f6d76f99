package datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.athleticmodels.AthleticScore
import calendar.CalendarDates
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import mapper.AthleticScoreMapper
import organization.SchoolsStore
import results.DataResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The athletics service (base URL "api_url"). */
interface AthleticsApi {
    /** One page of a school's games: of [date] (all when empty), of the sports [sports] (ids, comma-separated), matching [search], in [order]. */
    @GET("api/v1/schools/{schoolId}/athletics/games")
    suspend fun getGames(
        @Path("schoolId") schoolId: Long,
        @Query("date") date: String,
        @Query("sports") sports: String,
        @Query("search") search: String,
        @Query("order") order: String,
        @Query("page") page: Int,
    ): GamesPageDTO

    /** The days between [from] and [to] that have games. */
    @GET("api/v1/schools/{schoolId}/athletics/dates")
    suspend fun getDates(@Path("schoolId") schoolId: Long, @Query("from") from: String, @Query("to") to: String): CalendarDates

    /** The school's sports, for the sport filter. */
    @GET("api/v1/schools/{schoolId}/athletics/sports")
    suspend fun getSports(@Path("schoolId") schoolId: Long): List<SportDTO>
}

class GamesPageDTO(@SerializedName("data") val data: List<GameDTO>? = null, @SerializedName("next_page") val nextPage: Int? = null)

class GameDTO(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("event_id") val eventId: Long = 0,
    @SerializedName("sport") val sport: String? = null,
    @SerializedName("level") val level: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("home") val home: String? = null,
    @SerializedName("away") val away: String? = null,
    @SerializedName("home_score") val homeScore: Int? = null,
    @SerializedName("away_score") val awayScore: Int? = null,
    @SerializedName("venue") val venue: String? = null,
    @SerializedName("note") val note: String? = null,
)

class SportDTO(@SerializedName("id") val id: String = "", @SerializedName("name") val name: String = "")

/**
 * The athletics list's filter and the maker of its paging sources: the [selectedDate] ("" for
 * every date), the sports chosen ([filterAccountIds]), the search text and the order. Each source
 * made is kept as [invalidation], which a changed filter invalidates.
 */
class AthleticsDataSourceFactory(
    val api: () -> AthleticsApi,
    val store: SchoolsStore,
    val mapper: AthleticScoreMapper,
) {
    var selectedDate: String = ""
    val filterAccountIds = ArrayList<String>()
    var search: String = ""
    var order: String = "date_asc"
    var invalidation: PagingSource<Int, AthleticScore>? = null

    /** Each page of games loaded, as shown (the screen redraws its rows on each). */
    val loaded = MutableStateFlow<List<AthleticScore>>(emptyList())

    /** The screen's score tab tapped again (the list goes back to its top). */
    val tabReselected = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The current school's id (the first school while none is chosen). */
    fun schoolId(): Long = store.currentSchoolId.value.takeIf { id -> store.schools.value.any { it.id == id } }
        ?: store.schools.value.firstOrNull()?.id ?: 0L

    fun create(): PagingSource<Int, AthleticScore> = GamesSource(this).also { invalidation = it }

    /** The days of [dates] that have games. */
    suspend fun datesWithGames(dates: List<String>): DataResult<CalendarDates> = try {
        val sorted = dates.sorted()
        DataResult.Success(api().getDates(schoolId(), sorted.first(), sorted.last()))
    } catch (e: Exception) {
        DataResult.Error(0)
    }

    private class GamesSource(val factory: AthleticsDataSourceFactory) : PagingSource<Int, AthleticScore>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AthleticScore> = try {
            val page = params.key ?: 0
            val body = factory.api().getGames(factory.schoolId(), factory.selectedDate,
                factory.filterAccountIds.joinToString(","), factory.search, factory.order, page)
            val games = body.data.orEmpty().map(factory.mapper::map)
            factory.loaded.value = if (page == 0) games else factory.loaded.value + games
            LoadResult.Page(games, null, body.nextPage)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }

        override fun getRefreshKey(state: PagingState<Int, AthleticScore>): Int? = null
    }
}
