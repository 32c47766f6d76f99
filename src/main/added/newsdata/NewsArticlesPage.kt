package newsdata

/** One page of a school's news articles and the number of pages there are. */
class NewsArticlesPage(val articles: List<NewsArticle>, val totalPages: Int)

class NewsArticle(
    val id: Long,
    val title: String,
    val body: String,
    val summary: String,
    val author: String,
    val publishedAt: String,
    val imageUrl: String,
    val link: String,
    val schoolName: String,
    val tags: List<String>,
)
