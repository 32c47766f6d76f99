package result

/** The cause of a failure when a stored value the call needs is missing. */
object MissingDataError
