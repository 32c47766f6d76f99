/*
 * Immutable loading state made of a loading flag, a string-resource label defaulting to the wait
 * label, and an error flag.
 */
package com.branelor.core.ui

import androidx.annotation.Keep
import androidx.annotation.StringRes

@Keep
data class ViewState (
    val isLoading: Boolean = false,

    @StringRes val label: Int = R.string.wait_progress_label,

    val isError: Boolean = false
)
