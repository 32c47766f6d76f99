package livefeeddata

/** One page of a school's live feed posts and the number of pages there are. */
class LiveFeedPage(val feeds: List<LiveFeed>, val totalPages: Int)

class LiveFeed(val id: Long, val title: String, val body: String, val createdAt: String, val updatedAt: String, val images: List<LiveFeedImage>)

/** A post's picture; [timestamp] is the post's time. */
class LiveFeedImage(val id: Long, val timestamp: String, val url: String)
