package app.core.common

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The read-only view of a mutable state, for observers. */
fun <T> MutableStateFlow<T>.readOnly(): StateFlow<T> = asStateFlow()
