package organization

import app.main.data.MainApi
import result.Result

/**
 * Loads the signed-in user's organization with its schools from the server and keeps the schools
 * in the [SchoolsStore]; the current school becomes the stored one, else the first.
 */
class InitOrganizationUseCase(
    private val api: () -> MainApi,
    private val store: SchoolsStore,
) {
    suspend operator fun invoke(): Result<List<School>> = try {
        val response = api().getOrganization()
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            Result.Error(response.code())
        } else {
            val schools = body.schools.orEmpty().map { School(it.id, it.name.orEmpty(), body.id, it.code.orEmpty()) }
            store.setSchools(schools)
            if (schools.none { it.id == store.currentSchoolId.value }) {
                schools.firstOrNull()?.let { store.setCurrentSchool(it.id) }
            }
            Result.Success(schools)
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }
}
