/*
 * Navigation directions to a news details screen that carry one NewsUI article as the newsArticle
 * argument, with equality and hashing delegated to that article.
 */
package app.feed.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.media.news.ui.model.NewsUI
import java.io.Serializable

class CombinedFeedToNewsDetailsAction(val newsArticle: NewsUI)  : NavDirections {
    override fun equals(p0: Any?): Boolean {
        return when {
            this === p0 -> true
            p0 !is CombinedFeedToNewsDetailsAction -> false
            else -> newsArticle == p0.newsArticle
        }
    }

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The checks test the NewsUI class, not the instance, so every read takes the same
            // branch, and Parcelable is chosen over Serializable when both apply.
            if (Parcelable::class.java.isAssignableFrom(NewsUI::class.java)) {
                result.putParcelable("newsArticle" , this.newsArticle as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(NewsUI::class.java)) {
                result.putSerializable("newsArticle" , this.newsArticle as Serializable)
            } else {
                // Reached only if NewsUI implements neither interface; reading arguments then
                // throws instead of returning a bundle.
                throw UnsupportedOperationException("${NewsUI::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override val actionId: Int
        get() = 2131361864

    /**
     * Uses the article's hash alone, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = this.newsArticle.hashCode()

    override fun toString(): String = "ActionCombinedFeedToNewsDetailsFragment(newsArticle=${this.newsArticle})"
}
