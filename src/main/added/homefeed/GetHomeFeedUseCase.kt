/*
 * Fetches the current school's home from HomeApi and maps the response into a HomeFeed. HTTP
 * errors and thrown exceptions become a FailureResult, while coroutine cancellation is rethrown.
 * The mapping replaces missing texts and lists with empty ones.
 */
package homefeed

import androidx.core.text.HtmlCompat
import app.home.model.HomeCombinedFeed
import app.home.model.HomeDiningMenu
import app.home.model.HomeEvent
import app.home.model.HomeFeed
import app.home.model.HomeMeta
import com.branelor.media.home.provider.repository.remote.api.models.HomeSectionResponse
import java.time.ZonedDateTime
import kotlin.coroutines.cancellation.CancellationException
import results.FailureResult
import results.SuccessResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import schoolapp.SchoolAppRepository

/** The school's home feed (base URL "forms_url"). */
interface HomeApi {
    @GET("api/v1/schools/{schoolId}/home")
    suspend fun getHome(@Path("schoolId") schoolId: Long): Response<HomeSectionResponse>
}

/** Loads the current school's home feed: a [SuccessResult] of [HomeFeed], else a failure. */
class GetHomeFeedUseCase(private val repository: SchoolAppRepository) {
    /**
     * Returns either a SuccessResult of the mapped feed or a FailureResult with a message. For
     * example, a 404 answer gives "home: HTTP 404".
     */
    suspend operator fun invoke(): Any = try {
        val response = repository.api().getHome(repository.currentSchoolId())
        val body = response.body()
        if (!response.isSuccessful || body == null) FailureResult("home: HTTP " + response.code())
        else SuccessResult(map(body))
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the caller's coroutine is not reported as a failure.
        throw e
    } catch (e: Exception) {
        // Any other exception becomes a FailureResult with its message, or "home" when it has
        // none. This includes a date-parsing error thrown by map, since map runs inside the try.
        FailureResult(e.message ?: "home")
    }

    private fun map(body: HomeSectionResponse): HomeFeed {
        // A missing home gives empty feed, event and menu lists.
        val home = body.home
        return HomeFeed(
            combinedFeed = home?.combinedFeed.orEmpty().map {
                val content = it.content.orEmpty()
                // The raw HTML content is kept, and beside it the same content with its tags
                // removed and its ends trimmed.
                HomeCombinedFeed(
                    it.id, it.title.orEmpty(), content,
                    HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim(),
                    it.status.orEmpty(), it.timeAgo.orEmpty(), it.author.orEmpty(), it.authorAvatar.orEmpty(),
                    it.coverImage.orEmpty(), it.link.orEmpty(), it.type.orEmpty(), it.galleryImages.orEmpty(),
                    it.imageLarge.orEmpty(),
                )
            },
            events = home?.events.orEmpty().map {
                // Start and end times are parsed as ISO zoned date-times, and a missing time stays
                // null.
                HomeEvent(
                    it.id, it.title.orEmpty(), it.venue.orEmpty(), it.allDay,
                    it.startAt?.let(ZonedDateTime::parse), it.endAt?.let(ZonedDateTime::parse), it.sectionId,
                )
            },
            diningMenus = home?.menus.orEmpty().map {
                HomeDiningMenu(it.breakfast.orEmpty(), it.lunch.orEmpty(), it.dinner.orEmpty())
            },
            meta = HomeMeta(body.meta?.logoUrl.orEmpty()),
        )
    }
}
