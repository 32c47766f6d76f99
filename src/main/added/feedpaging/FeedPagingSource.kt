package feedpaging

import androidx.paging.PagingSource

/** A feed's paging source, made again when the feed's filter changes. */
typealias FeedPagingSource = PagingSource<*, *>

/** The feed's source factory: the chosen filter and the current paging source. */
class FeedSource {
    var selectedId: Long? = null
    var pagingSource: PagingSource<*, *>? = null
}
