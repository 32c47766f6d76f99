package app.classwork.ui

/**
 * The classwork schedule repository, whose suspending [emit] the continuation
 * app.main.ui.ScheduleRepoContinuation resumes (it keeps the result, marks itself resumed and calls
 * [emit] again with itself); it names no other member.
 */
interface ScheduleRepository {
    suspend fun emit(value: Any?): Any?
}
