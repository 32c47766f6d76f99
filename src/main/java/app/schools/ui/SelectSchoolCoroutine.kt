/*
 * Makes the given school current by passing its id to setCurrentSchool.
 */
package app.schools.ui

import app.schools.model.School

final class SelectSchoolCoroutine(
    private val viewModel: SchoolsViewModel,
    private val school: School,
) {
    suspend fun invokeSuspend() {
        viewModel.setCurrentSchool.execute(school.id)
    }
}
