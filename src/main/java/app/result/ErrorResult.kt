/*
 * Failure result carrying its exception as cause, always with null id.
 */
package app.result

class ErrorResult(cause: Exception) : Result {
    val cause: Throwable = cause

    override val id: String? get() = null
}
