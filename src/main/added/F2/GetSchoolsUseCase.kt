/*
 * Requests the organization from api() and maps its schools to School values carrying the
 * organization's id; an unsuccessful response, a null body or an exception yields Result.Error.
 */
package F2

import app.main.data.MainApi
import app.schools.model.School
import kotlinx.coroutines.CancellationException
import result.Outcome
import result.Result

/** The schools of the user's organization, from the server. */
class GetSchoolsUseCase(private val api: () -> MainApi) {
    suspend operator fun invoke(): Outcome = try {
        val response = api().getOrganization()
        val body = response.body()
        if (!response.isSuccessful || body == null) Result.Error(response)
        else Result.Success(body.schools.orEmpty().map { School(it.id, it.name.orEmpty(), organizationId = body.id) })
    } catch (e: CancellationException) {
        // Rethrown so that cancellation stops the coroutine rather than becoming an error.
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }
}
