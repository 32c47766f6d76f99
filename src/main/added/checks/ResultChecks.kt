package checks

import extensions.isSuccess

/** Checks on the answers of calls, of the app's result shapes or [kotlin.Result]. */
object ResultChecks {
    fun isSuccess(result: Any?): Boolean = result.isSuccess() || (result is Result<*> && result.isSuccess)

    fun isFailure(result: Result<*>): Boolean = result.isFailure

    /** Throws the failure's exception; does nothing for a success. */
    fun throwOnFailure(result: Result<*>) {
        result.getOrThrow()
    }
}
