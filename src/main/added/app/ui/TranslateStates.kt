package app.ui

/** A post whose translation is loading. */
class TranslatingState(val post: Any?)

/**
 * A failed action on [data]: [code] the server's status (0 when none), [action] which action
 * failed (8 = translate), [message] what the server said.
 */
class FailureResult(val code: Int, val action: Int, val data: Any?, val message: String?)
