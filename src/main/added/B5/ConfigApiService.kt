package B5

/** The auth service's configuration API; the app's code declares no calls on it yet. */
interface ConfigApiService
