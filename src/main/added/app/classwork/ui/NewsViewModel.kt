package app.classwork.ui

/**
 * The object whose suspending method [e] the state-machine continuations RepositoryCallStep,
 * RepositoryCallStepA, -B, -Q and -S (app.auth.login) resume: each keeps the result, marks itself
 * resumed and calls [e] again with itself. MessageContinuation (messages.sync) resumes
 * [load] the same way.
 */
interface NewsViewModel {
    suspend fun e(value: Any?): Any?

    /** The suspending load whose continuation is messages.sync.MessageContinuation. */
    suspend fun load(value: Any?): Any?
}
