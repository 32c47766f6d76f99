package app.ui.lambdas

/** Suspending work chosen by [kind]; only kind 7 is built: it asks [target] (a two-argument suspending function) for its answer. */
class SuspendCaseLambda(private val target: Any?, completion: Any?, private val kind: Int) : suspend (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(first: Any?, second: Any?): Any? = (target as suspend (Any?, Any?) -> Any?)(first, second)
}
