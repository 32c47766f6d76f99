package requests

import classes.ClassesRepository
import guardian.GuardianWard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import results.FailureResult
import results.FeatureFlag
import results.LoadingResult
import results.SuccessResult

/**
 * Adds a user whose classes are shown (a ward, or "me" for the signed-in student) to the
 * repository. [flow] reports loading, then the success or failure with the user.
 */
class UserRequest(
    private val classesRepository: ClassesRepository,
    private val userId: String,
    private val name: String?,
    private val kind: Int,
) {
    val flow: Flow<FeatureFlag<GuardianWard>> = flow {
        val user = GuardianWard(userId, name ?: userId)
        emit(LoadingResult(user))
        if (userId.isBlank()) {
            emit(FailureResult(user))
        } else {
            classesRepository.addUser(user)
            emit(SuccessResult(user))
        }
    }
}
