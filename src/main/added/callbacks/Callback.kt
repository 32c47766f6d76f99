package callbacks

/**
 * A one-argument callback whose result the caller may ignore; the custom views take it for
 * their change and "see more" notifications (a switch state, a line count).
 */
typealias Callback = (Any?) -> Any?
