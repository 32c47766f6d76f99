package com.branelor.chat.provider.domain.models

/** Who reported a flagged message. */
data class Reporter(
    val id: String = "",
    val firstName: String = "",
    val friendlyId: String = "",
    val lastName: String = "",
    val userId: String = "",
)
