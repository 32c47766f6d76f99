package formsdata

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/** The media forms' calls: a form section's form at its address. */
interface MediaFormsApi {
    @GET
    suspend fun getForm(@Url url: String): Response<JsonObject>
}

/** The media forms (base URL "forms_url"). */
class FormsRepository(val api: () -> MediaFormsApi)

/** Whether the form at [url] can be answered: loading, then success with its address or the error code. */
class FormStatusQuery(private val repository: FormsRepository, private val url: String) {
    val result: kotlinx.coroutines.flow.Flow<status.Status> = kotlinx.coroutines.flow.flow {
        emit(status.StatusLoading)
        val response = try {
            repository.api().getForm(url)
        } catch (e: java.io.IOException) {
            null
        }
        emit(if (response != null && response.isSuccessful) status.StatusSuccess(url) else status.StatusError(response?.code() ?: 0))
    }
}
