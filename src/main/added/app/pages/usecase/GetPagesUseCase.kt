package app.pages.usecase

import app.pages.model.Page
import com.branelor.media.pages.provider.repository.remote.api.models.PagesResponse
import retrofit2.http.GET
import retrofit2.http.Url

/** The pages of a pages section, at the section's address. */
interface PagesApi {
    @GET
    suspend fun getPages(@Url url: String): PagesResponse
}

/** A pages section's pages, each its tab's title and HTML content; none when they can't be loaded. */
class GetPagesUseCase(private val api: () -> PagesApi) {
    suspend operator fun invoke(url: String): List<Page> =
        try {
            api().getPages(url).pages.orEmpty().map { Page(it.name.orEmpty(), it.content.orEmpty()) }
        } catch (e: java.io.IOException) {
            emptyList()
        } catch (e: retrofit2.HttpException) {
            emptyList()
        }
}
