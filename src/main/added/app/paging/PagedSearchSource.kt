package app.paging

import androidx.paging.PagingSource

/** A paging source of a search's result pages. */
abstract class PagedSearchSource<Key : Any, Value : Any> : PagingSource<Key, Value>()
