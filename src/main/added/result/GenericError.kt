package result

/** The cause of a failure that has no more specific reason. */
object GenericError
