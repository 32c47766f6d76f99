/*
 * Reads the NewsUI article back out of the Bundle that ActionNewsFragmentToDetails builds, under
 * the same "newsArticle" key. fromBundle checks three things in order, and throws on the first
 * that fails: the key is present, NewsUI is Parcelable or Serializable, and the stored value is
 * not null.
 */
package app.news.adapter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.media.news.ui.model.NewsUI
import java.io.Serializable

data class NewsDetailsDialogArgs(

    val newsArticle: NewsUI

) : NavArgs {

    override fun toString(): String =
        "NewsDetailsDialogFragmentArgs(newsArticle=$newsArticle)"

    companion object {

        @JvmStatic

        fun fromBundle(bundle: Bundle): NewsDetailsDialogArgs {

            // Sets the class loader before reading, so a Parcelable defined in this app's classes
            // can be unmarshalled.
            bundle.classLoader = NewsDetailsDialogArgs::class.java.classLoader

            if (!bundle.containsKey("newsArticle")) {

                throw IllegalArgumentException(

                    "Required argument \"newsArticle\" is missing and does not have an android:defaultValue"
                )
            }

            if (!Parcelable::class.java.isAssignableFrom(
                    NewsUI::class.java
                ) &&
                !Serializable::class.java.isAssignableFrom(
                    NewsUI::class.java
                )
            ) {

                throw UnsupportedOperationException(

                    NewsUI::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }

            // A key that is present but maps to null passes the containsKey check and is rejected
            // here instead.
            val newsArticle =
                bundle["newsArticle"] as NewsUI?
                    ?: throw IllegalArgumentException(

                        "Argument \"newsArticle\" is marked as non-null " +
                            "but was passed a null value."
                    )

            return NewsDetailsDialogArgs(newsArticle)
        }
    }
}
