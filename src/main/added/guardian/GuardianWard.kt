package guardian

/** A parent's child as the sign-in loads it: [id] and the [name] shown in the ward switch. */
data class GuardianWard(val id: String, val name: String) {
    /** The name as the chat list titles it. */
    val fullName: String get() = name
}
