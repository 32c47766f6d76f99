package com.branelor.core.ui

import androidx.annotation.Keep
import androidx.annotation.StringRes

@Keep
data class ViewState (
    val isLoading: Boolean = false,

    @StringRes val label: Int = 2132017442,

    val isError: Boolean = false
)
