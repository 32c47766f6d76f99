package app.results

/** A request's result as the upload helpers name it: the repositories' FeatureFlag states. */
typealias RequestResult<T> = results.FeatureFlag<T>
typealias RequestSuccess = results.SuccessResult<*>
typealias RequestFailure = results.FailureResult<*>
