package com.branelor.media.organization.provider.repository.remote.api.models

import Mh.b_2

/**
 * All fields default to null, so Kotlin also generates a no-argument constructor.
 */
data class TimeZoneInfoDTO(
    @b_2("canonical_identifier") val canonicalIdentifier: String? = null
)
