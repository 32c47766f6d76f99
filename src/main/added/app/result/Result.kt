package app.result

/** A reply to a command; [id] names the request it answers, when known. */
interface Result {
    val id: String?
}
