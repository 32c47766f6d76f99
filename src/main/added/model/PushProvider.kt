package model

/** The service that delivers this device's push messages. */
enum class PushProvider {
    IN_HOUSE,
    ONE_SIGNAL,
}
