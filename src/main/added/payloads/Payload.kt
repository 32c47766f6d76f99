package payloads

/** A session payload: its data as key/value pairs. */
class Payload(val data: Map<String, Any?> = emptyMap())
