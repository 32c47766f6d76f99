package content

/** A list row told apart by its [id] (ItemCallbackDiff kind 23). */
data class ContentItem(val id: String)
