package flow

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A read-only view of [source] (the coroutines library's read-only state flow). */
fun <T> ReadOnlyEventFlow(source: MutableStateFlow<T>): StateFlow<T> = source.asStateFlow()
