package results

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** A use case's answer: [SuccessResult] with the data, or [EmptyResult] when there is none. */
sealed interface ResultWrapper<out T> {
    companion object {
        /** The data of a success, or null. */
        fun <T> unwrap(result: ResultWrapper<T>): T? = (result as? SuccessResult<T>)?.data

        @OptIn(ExperimentalContracts::class)
        fun <T> isEmpty(result: ResultWrapper<T>): Boolean {
            contract { returns(false) implies (result is SuccessResult<T>) }
            return result !is SuccessResult<T>
        }

        /** True for the loading state of a request flow. */
        fun isLoading(result: Any?): Boolean = result is LoadingResult<*>

        /** Calls [onSuccess] with the data of a success, else [onFailure] with the empty result. */
        fun <T> handle(result: ResultWrapper<T>, onSuccess: (T) -> Unit, onFailure: (EmptyResult) -> Unit) {
            when (result) {
                is SuccessResult -> onSuccess(result.data)
                is EmptyResult -> onFailure(result)
            }
        }
    }
}

/** No data: the call failed or found nothing. All instances are equal. */
class EmptyResult : ResultWrapper<Nothing> {
    override fun equals(other: Any?): Boolean = other is EmptyResult

    override fun hashCode(): Int = 0
}
