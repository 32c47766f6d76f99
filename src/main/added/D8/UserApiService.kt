package D8

/** The auth service's user API; the app's code declares no calls on it yet. */
interface UserApiService
