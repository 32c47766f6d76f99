package ward

import classes.ClassesRepository
import guardian.GuardianWard
import result.Failure
import result.GenericError
import result.Result
import result.Success

/** The ward on show: the one selected before, else the parent's first ward; a failure when there is none. */
class GetCurrentWardUseCase(private val classesRepository: ClassesRepository) {
    fun fetchSelectedWard(): Result<GuardianWard> {
        val wards = classesRepository.wards.value
        val ward = wards.firstOrNull { it.name == classesRepository.selectedWard.value } ?: wards.firstOrNull()
        return if (ward != null) Success(ward) else Failure(GenericError)
    }

    operator fun invoke(): Result<GuardianWard> = fetchSelectedWard()
}
