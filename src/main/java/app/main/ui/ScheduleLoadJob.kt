package app.main.ui

suspend fun MainViewModel.ScheduleLoadJob(
    classesLoaded: (() -> Unit)?,
) {
    val all = getCurrentSchoolUseCase.w()
    // With no schools the school check is skipped and the callback runs.
    val first = all.schools.firstOrNull()
    if (first != null) {
        val current = getCurrentSchoolUseCase().current
        // A different school is selected first; the callback is skipped then.
        if (current?.id != first.id) {
            selectSchool(first.id)
            return
        }
    }
    classesLoaded?.invoke()
}
