package com.google.android.gms.internal.measurement

import app.schools.model.School
import kotlinx.coroutines.flow.Flow
import schooldomain.GetCurrentSchoolUseCase

/** The current school use case under the name the sections menu's view model gives it: [e] is the current school as it changes. */
class J1_2(private val useCase: GetCurrentSchoolUseCase) {
    fun e(): Flow<School?> = useCase.execute()
}
