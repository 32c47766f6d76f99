package W5

/** The sync service's API; the app's code declares no calls on it yet. */
interface SyncApiService
