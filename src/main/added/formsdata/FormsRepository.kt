package formsdata

import com.branelor.media.forms.provider.repository.api.models.SubmitFormResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import formmodels.FormModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The media forms' calls: a form section's form at its address, and the answers posted to the form's submit address. */
interface MediaFormsApi {
    @GET
    suspend fun getForm(@Url url: String): Response<JsonObject>

    @POST
    suspend fun submitForm(@Url url: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Response<SubmitFormResponse>
}

/** The media forms (base URL "forms_url"). */
class FormsRepository(val api: () -> MediaFormsApi)

/** The form at [url]: loading, then success with the form or the error code. */
class FormStatusQuery(private val repository: FormsRepository, private val url: String) {
    val result: kotlinx.coroutines.flow.Flow<status.Status> = kotlinx.coroutines.flow.flow {
        emit(status.StatusLoading)
        val response = try {
            repository.api().getForm(url)
        } catch (e: java.io.IOException) {
            null
        }
        val body = response?.body()
        emit(if (response != null && response.isSuccessful && body != null) status.StatusSuccess(Gson().fromJson(body, FormModel::class.java)) else status.StatusError(response?.code() ?: 0))
    }
}
