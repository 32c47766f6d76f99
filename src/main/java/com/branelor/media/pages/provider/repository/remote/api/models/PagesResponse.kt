package com.branelor.media.pages.provider.repository.remote.api.models

import Mh.b_2
import androidx.annotation.Keep

@Keep
data class PagesResponse(
    @b_2("pages") val pages: List<PageDTO>? = null
)
