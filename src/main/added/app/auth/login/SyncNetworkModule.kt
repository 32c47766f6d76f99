package app.auth.login

/** The module of the sync service's Retrofit and API. */
class SyncNetworkModule
