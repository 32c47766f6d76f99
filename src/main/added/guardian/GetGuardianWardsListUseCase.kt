package guardian

import classes.ClassesRepository

/** The wards of the signed-in parent, as the sign-in stored them. */
class GetGuardianWardsListUseCase(private val classesRepository: ClassesRepository) {
    operator fun invoke(): List<GuardianWard> = classesRepository.wards.value
}
