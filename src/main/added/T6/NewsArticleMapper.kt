package T6

/** Maps news articles for display. */
class NewsArticleMapper
