package common

/** An answer that the thread's requests hand on; [FailureResult] is the one that carries its [FailureResult.value]. */
sealed class FeatureFlag {
    class FailureResult<T>(val value: T) : FeatureFlag() {
        fun flagValue(): T = value
    }
}
