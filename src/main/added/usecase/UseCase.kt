package usecase

import organization.School
import result.Result

/** A use case that answers a list of schools (or school-like groups, each with an id and a name). */
class UseCase(private val load: suspend () -> Result<List<School>>) {
    suspend operator fun invoke(): Result<List<School>> = load()
}
