package chatflag

/** How a flagged message was resolved, named as the chat service names it. */
enum class ResolutionType {
    RESOLUTION_TYPE_UNSPECIFIED,
    RESOLUTION_TYPE_RESOLVED,
    RESOLUTION_TYPE_UNRESOLVED,
}
