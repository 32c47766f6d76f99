package messagemodels

/** What a chat message refers to: the resource's [id] and kind, with the text sent about it. */
data class MessageResource(val id: String, val text: String, val type: ResourceType)

/** Kinds of resource a message can refer to; the wire value is the constant's name. */
enum class ResourceType {
    RESOURCE_TYPE_ASSIGNMENT,
}
