/*
 * Describes navigation from the home screen to the news details screen, carrying one NewsUI under
 * the "newsArticle" argument key. Equality and hashing depend only on that article, so two actions
 * for equal articles compare as equal.
 */
package home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.media.news.ui.model.NewsUI
import java.io.Serializable

class HomeToNewsDetailsAction(
    val newsArticle: NewsUI
) : NavDirections {

    override val actionId: Int = R.id.action_homeFragment_to_newsDetailsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The Parcelable check runs first, so a type implementing both interfaces is stored as
            // Parcelable. If it implements neither, reading arguments throws.
            if (Parcelable::class.java.isAssignableFrom(NewsUI::class.java)) {
                result.putParcelable("newsArticle", this.newsArticle as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(NewsUI::class.java)) {
                result.putSerializable("newsArticle", this.newsArticle as Serializable)
            } else {
                throw UnsupportedOperationException(
                    NewsUI::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact runtime classes are compared, so a subclass instance never equals this action.
        if (other == null || this::class != other::class) return false

        other as HomeToNewsDetailsAction
        return newsArticle == other.newsArticle
    }

    override fun hashCode(): Int {
        return newsArticle.hashCode()
    }

    override fun toString(): String {
        return "ActionHomeFragmentToNewsDetailsFragment(newsArticle=$newsArticle)"
    }
}
