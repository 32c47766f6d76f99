package app.model

/** One loaded list of the session and whether it is still loading. */
data class LoadState(val items: List<Any?>, val loading: Boolean)

/** The session's three loaded lists and the time zones known for it. */
data class AuthInfoState(
    val first: LoadState,
    val second: LoadState,
    val third: LoadState,
    val timeZones: List<Any?>,
)

/** What is being refreshed for the session; empty when nothing is. */
data class RefreshState(val items: List<Any?>)
