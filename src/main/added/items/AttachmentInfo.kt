package items

/** Who posted a stream item: the name shown as the card's title and the avatar's address. */
data class AttachmentInfo(
    val title: String,
    val imageUrl: String?,
)
