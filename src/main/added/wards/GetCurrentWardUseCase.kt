package wards

import classes.ClassesRepository
import guardian.GuardianWard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The ward whose classes are shown: the selected one, else the first; null for a user without wards. */
class GetCurrentWardUseCase(private val classesRepository: ClassesRepository) {
    operator fun invoke(): Flow<GuardianWard?> =
        combine(classesRepository.wards, classesRepository.selectedWard) { wards, selected ->
            wards.firstOrNull { it.name == selected } ?: wards.firstOrNull()
        }
}
