package app.formdata

import formsdata.FormsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import status.Status
import status.StatusError
import status.StatusLoading
import status.StatusSuccess

/**
 * The answers [body] posted to a media form's [url]: loading, then success (the server accepted
 * them) or the error code (0 when the server could not be reached).
 */
class SubmitFormResource(
    private val repository: FormsRepository,
    private val url: String,
    private val body: Map<String, Any>,
    @Suppress("unused") private val kind: Int,
) {
    val flow: Flow<Status> = flow {
        emit(StatusLoading)
        val response = try {
            repository.api().submitForm(url, body)
        } catch (e: java.io.IOException) {
            null
        }
        emit(if (response?.body()?.isSuccess == true) StatusSuccess(response.body()) else StatusError(response?.code() ?: 0))
    }
}
