package home

import com.branelor.media.news.ui.model.NewsUI

/** A news article was tapped: its details open. */
class ArticleSelected(val article: NewsUI)
