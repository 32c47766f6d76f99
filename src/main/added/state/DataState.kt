package state

/** What a screen shows of something it loads: the [data] once there, whether it is [isLoading], and the [exception] of a failed load. */
data class DataState<T>(
    val data: T? = null,
    val isLoading: Boolean = false,
    val exception: Throwable? = null,
)
