package schools.notifications

/** Why a notification-group call failed. */
enum class ErrorType { NOT_FOUND, NETWORK, UNKNOWN }

/** A failed notification-group call, with its [type]. */
class Failure(val type: ErrorType, val message: String? = null)
