// Stand-in for the product-analytics SDK (Amplitude's Android client), which can't send from here:
// the members the app calls (identity, scope and dispatcher, user id, plugins), kept in memory.
package com.amplitude.android

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class Amplitude {
    class Identity(val userId: String?)

    class IdentityManager {
        @Volatile
        private var current = Identity(null)

        fun getIdentity(): Identity = current

        fun setIdentity(identity: Identity) {
            current = identity
        }
    }

    class IdentityContainer {
        val identityManager = IdentityManager()
    }

    var identityContainer: IdentityContainer? = IdentityContainer()

    fun requireIdentityContainer(): IdentityContainer = identityContainer!!

    val amplitudeScope: CoroutineScope = CoroutineScope(SupervisorJob())
    val amplitudeDispatcher: CoroutineDispatcher = Dispatchers.Default

    val plugins = mutableListOf<Any>()

    fun updateUserId(userId: String?) {
        requireIdentityContainer().identityManager.setIdentity(Identity(userId))
    }

    fun add(plugin: Any): Amplitude {
        plugins.add(plugin)
        return this
    }
}
