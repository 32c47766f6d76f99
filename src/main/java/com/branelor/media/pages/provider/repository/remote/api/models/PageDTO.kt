package com.branelor.media.pages.provider.repository.remote.api.models

import Mh.b_2
import androidx.annotation.Keep

@Keep
data class PageDTO(
    @b_2("name") val name: String? = null,
    @b_2("content") val content: String? = null
)
