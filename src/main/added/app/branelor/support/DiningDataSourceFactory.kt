package app.branelor.support

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.dining.data.MenuRequestPayload
import app.dining.model.DiningMenu
import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import organization.SchoolsStore
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The dining service (base URL "api_url"). */
interface DiningApi {
    /** One page of a school's daily menus, of the menu [menuId] (all when empty). */
    @GET("api/v1/schools/{schoolId}/menus")
    suspend fun getMenus(@Path("schoolId") schoolId: Long, @Query("menu") menuId: String, @Query("page") page: Int): MenusPageDTO

    /** The school's dining disclaimer: the non-discrimination statement's link. */
    @GET("api/v1/schools/{schoolId}/dining/disclaimer")
    suspend fun getDisclaimer(@Path("schoolId") schoolId: Long): MenuRequestPayload
}

class MenusPageDTO(@SerializedName("data") val data: List<MenuDTO>? = null, @SerializedName("next_page") val nextPage: Int? = null)

class MenuDTO(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("date") val date: String? = null,
    @SerializedName("breakfast") val breakfast: String? = null,
    @SerializedName("lunch") val lunch: String? = null,
    @SerializedName("dinner") val dinner: String? = null,
)

/**
 * Makes the paging sources of the dining menus of the current school: one row a day (the weekday,
 * the date and its lunch), filtered by the menu picked ([selectedId], null for all). The source
 * made last is [selectedState]; a new selection resets it.
 */
class DiningDataSourceFactory(val api: () -> DiningApi, val store: SchoolsStore) {
    var selectedId: Long? = null
    val selectedState = MutableStateFlow<MenusSource?>(null)

    /** The current school's id (the first school while none is chosen). */
    fun schoolId(): Long = store.currentSchoolId.value.takeIf { id -> store.schools.value.any { it.id == id } }
        ?: store.schools.value.firstOrNull()?.id ?: 0L

    fun create(): PagingSource<Int, DiningMenu> = MenusSource(this).also { selectedState.value = it }

    class MenusSource(private val factory: DiningDataSourceFactory) : PagingSource<Int, DiningMenu>() {
        /** Loads the menus again from the first page. */
        fun reset() = invalidate()

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DiningMenu> = try {
            val page = params.key ?: 0
            val body = factory.api().getMenus(factory.schoolId(), factory.selectedId?.toString().orEmpty(), page)
            LoadResult.Page(body.data.orEmpty().map(::toMenu), null, body.nextPage)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }

        override fun getRefreshKey(state: PagingState<Int, DiningMenu>): Int? = null

        private fun toMenu(dto: MenuDTO): DiningMenu {
            val date = dto.date?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            return DiningMenu(
                id = dto.id.toString(),
                title = date?.format(DateTimeFormatter.ofPattern("EEEE", Locale.US)).orEmpty(),
                subtitle = date?.format(DateTimeFormatter.ofPattern("MMM d", Locale.US)).orEmpty(),
                detail = dto.lunch.orEmpty(),
                breakfast = dto.breakfast,
                lunch = dto.lunch,
                dinner = dto.dinner,
            )
        }
    }
}
