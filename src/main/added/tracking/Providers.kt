package tracking

/** The product analytics, one destination of the tracked events. */
object AmplitudeProvider

/** The monitoring service, the other destination. */
object DataDogProvider
