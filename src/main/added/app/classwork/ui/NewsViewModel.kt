package app.classwork.ui

/**
 * The object whose suspending method [e] the state-machine continuations RepositoryCallStep,
 * RepositoryCallStepA, -B, -Q and -S (app.auth.login) resume: each keeps the result, marks itself
 * resumed and calls [e] again with itself. Those continuations name no other member; the other
 * importers of this name (continuations of its `load`) are outside the build.
 */
interface NewsViewModel {
    suspend fun e(value: Any?): Any?
}
