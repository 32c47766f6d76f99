package com.branelor.chat.provider.repository.remote.models

/** A chat thread participant as the chat API sends and receives it. */
data class ParticipantDTO(
    val firstName: String? = null,
    val lastName: String? = null,
)
