package com.branelor.chat.provider.repository.remote.models

/** The command that ends a live subscription of a thread: by the subscription's [identifier] or the client's [clientId]. */
data class MercurySubscriptionDisconnectCommand(
    val command: String = "unsubscribe",
    val identifier: String? = null,
    val clientId: String? = null,
)
