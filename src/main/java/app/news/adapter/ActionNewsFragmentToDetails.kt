/*
 * Navigation directions that carry one NewsUI article from the news list to the details dialog.
 * Navigation reads actionId to pick the destination and arguments to build the Bundle, which holds
 * the article under the key "newsArticle".
 */
package app.news.adapter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.media.news.ui.model.NewsUI
import java.io.Serializable

data class ActionNewsFragmentToDetails(

    val newsArticle: NewsUI

) : NavDirections {

    override val actionId: Int
        get() = R.id.action_newsFragment_to_newsDetailsDialogFragment

    override val arguments: Bundle
        get() {

            val bundle = Bundle()

            // Parcelable is checked before Serializable, so a type implementing both is stored as
            // Parcelable. The key must match the one NewsDetailsDialogArgs.fromBundle reads.
            if (Parcelable::class.java.isAssignableFrom(
                    NewsUI::class.java
                )
            ) {

                bundle.putParcelable(
                    "newsArticle",
                    this.newsArticle as Parcelable
                )
            } else if (Serializable::class.java.isAssignableFrom(
                    NewsUI::class.java
                )
            ) {

                bundle.putSerializable(
                    "newsArticle",
                    this.newsArticle as Serializable
                )
            } else {

                // Thrown each time arguments is read if NewsUI implements neither interface.
                throw UnsupportedOperationException(

                    NewsUI::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return bundle
        }

    override fun toString(): String =
        "ActionNewsFragmentToNewsDetailsFragment(newsArticle=$newsArticle)"
}
